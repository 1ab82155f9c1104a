/*
 * Adapts a list of business units for a spinner, showing each unit's Nome in a TextView, and puts
 * a placeholder entry first so that position 0 means no unit has been chosen.
 */
package br.com.eldevio.fastcheckout.dominio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.model.UnidadeNegocioModel;

import java.util.List;

public class UnidadeNegocioAdapter extends BaseAdapter {
	
    private final List<UnidadeNegocioModel> data;
    private final LayoutInflater mInflater;
    
    /**
     * Inserts the placeholder into the caller's own list, so that list must support add, and
     * reusing one list for a second adapter yields two placeholders.
     */
    public UnidadeNegocioAdapter(List<UnidadeNegocioModel> lista, Context context) {
    	mInflater = LayoutInflater.from(context);
    	
    	UnidadeNegocioModel unidade = new UnidadeNegocioModel();
    	// The "-" code marks the placeholder, so real units start at position 1.
    	unidade.Codigo = "-";
    	unidade.Nome = "-- Selecione uma unidade --";
    	
    	lista.add(0, unidade);
    	
    	data = lista;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	TextView v;
    	
        // Reuses the recycled view when one is given; the casts hold only if the root of
        // spinner_item is a TextView.
        if (view != null) {
            v = (TextView) view;
        } else {
            v = (TextView)mInflater.inflate(R.layout.spinner_item, parent, false);
        }
        v.setText(data.get(position).Nome);

        return v;
    }

}
