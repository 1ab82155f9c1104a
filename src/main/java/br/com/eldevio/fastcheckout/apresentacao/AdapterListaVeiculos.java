/*
 * Feeds a RecyclerView with vehicle rows showing plate and driver, and narrows them by a
 * case-insensitive plate substring. setListaVeiculos installs one list as both the shown set and
 * the searchable set. The Filter builds a new shown list from the full set and hands it back
 * through publishResults, and after that onBindViewHolder and getItemCount read only the shown
 * list. Each holder captures the listener when it is created, so setOnItemClickListener should be
 * called before the rows are built.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists vehicles by plate and driver, and can be filtered by plate. mListaVeiculos is what is
 * shown; mListaVeiculosCompleta is the full set the filter searches.
 */
public class AdapterListaVeiculos extends RecyclerView.Adapter<AdapterListaVeiculos.ViewHolderVeiculos> implements Filterable {
    private List<VeiculoModel> mListaVeiculos = new ArrayList<>();
    private List<VeiculoModel> mListaVeiculosCompleta = new ArrayList<>();
    private OnItemClickListener mlistener;
    private ValueFilter valueFilter;

    public interface OnItemClickListener {
        void onItemClick(VeiculoModel veiculo);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mlistener = listener;
    }

    /**
     * The previous shown list is emptied in place before it is replaced. Afterwards both fields
     * refer to the same list object that was passed in, so the full set and the shown set stay one
     * list until a filter publishes a new one.
     */
    public void setListaVeiculos(List<VeiculoModel> listaVeiculos){
        if (mListaVeiculos != null) {
            mListaVeiculos.clear();
        }
        mListaVeiculos = listaVeiculos;
        mListaVeiculosCompleta = listaVeiculos;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter(){
        // The filter is built lazily on first use and then reused, so every caller gets the same
        // instance.
        if(valueFilter == null){
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Both the plate and the query are upper-cased before contains, so the query "abc"
            // keeps a vehicle with plate "XABC123" and drops one with "XYZ9876".
            if(constraint != null && constraint.length() > 0){
                ArrayList<VeiculoModel> filterList = new ArrayList<>();
                for(int i=0; i< mListaVeiculosCompleta.size(); i++){
                    if((mListaVeiculosCompleta.get(i).Placa.toUpperCase())
                            .contains(constraint.toString().toUpperCase())){
                        filterList.add(mListaVeiculosCompleta.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }else{
                results.count = mListaVeiculosCompleta.size();
                results.values = mListaVeiculosCompleta;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering runs off the UI thread and this runs on it, so the shown list is
            // only swapped here, and then every row is rebound.
            mListaVeiculos = (ArrayList<VeiculoModel>) results.values;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolderVeiculos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_veiculo,parent,false);
        return new ViewHolderVeiculos(view,mlistener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderVeiculos holder, int position) {
        VeiculoModel veiculoAtual = mListaVeiculos.get(position);

        holder.mPlaca.setText(veiculoAtual.Placa);
        holder.mMotorista.setText(veiculoAtual.Motorista);
    }

    @Override
    public int getItemCount() {
        return mListaVeiculos.size();
    }

    public class ViewHolderVeiculos extends RecyclerView.ViewHolder{
        private final TextView mPlaca;
        private final TextView mMotorista;

        public ViewHolderVeiculos(View item,final OnItemClickListener listener){
            super(item);
            mPlaca = itemView.findViewById(R.id.placa);
            mMotorista = itemView.findViewById(R.id.motorista);

            item.setOnClickListener(v -> {
                // The position is read at click time, because this holder may since have been
                // bound to another row. While the list is being updated it has none, and the tap
                // is ignored.
                int posicao = getAdapterPosition();
                if(listener != null && posicao != RecyclerView.NO_POSITION){
                    // The row is looked up in the shown list, so after filtering the position
                    // refers to the filtered order.
                    listener.onItemClick(mListaVeiculos.get(posicao));
                }
            });
        }
    }
}
