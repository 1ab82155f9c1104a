/*
 * Lists the vehicles of the stored business unit, reloading them every five minutes on a
 * background executor, and filters the list as the operator types a plate. Each reply from
 * BuscaListaVeiculosRequest replaces the full list kept in VeiculoService. The adapter is given
 * that list, and its Filter narrows it to the search text. Tapping a row opens
 * DetalheVeiculoActivity with the VeiculoModel. A RESULT_OK return clears the search, which
 * through afterTextChanged restores the full list. The executor starts in onActivityCreated and is
 * shut down in onDestroy and in onDetach.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.VeiculoService;
import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;
import br.com.eldevio.fastcheckout.network.requests.BuscaListaVeiculosRequest;
import br.com.eldevio.fastcheckout.utils.ConectividadeUtil;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;
import br.com.eldevio.fastcheckout.wrapper.VeiculoWrapper;

import com.android.volley.NoConnectionError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FastCheckoutFragment extends Fragment implements TextWatcher {

    /**
     * Matched in onActivityResult to recognise the detail screen's result.
     */
    public static final int LIBERAR_VEICULO_REQUEST_CODE = 1;
    /**
     * Serves both as the refresh interval in minutes and as the executor's core pool size.
     */
    private static final int POLLING_REFRESH_LIST_MINUTES = 5;
    /**
     * Index of the right-hand drawable in getCompoundDrawables(), whose order is left, top, right,
     * bottom.
     */
    static final int DRAWABLE_RIGHT = 2;
    private EditText mBuscaVeiculo;
    private LinearLayout mLinearLayoutEmptyContent;
    private LinearLayout mLinearLayoutPlacaContent;

    private RecyclerView mRecyclerView;
    private AdapterListaVeiculos mAdapterListaVeiculos;
    /**
     * Set only by newInstance and used to build the LinearLayoutManager.
     */
    private Context mContext;
    private ScheduledThreadPoolExecutor mAtualizaListaVeiculo;

    //region Services Variables
    private final VeiculoService mVeiculoService = new VeiculoService();
    //endregion

    public static FastCheckoutFragment newInstance(Context context) {
        FastCheckoutFragment fragment = new FastCheckoutFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fast_checkout, null);

        initFindViewById(view);
        initAdapter();

        mBuscaVeiculo.addTextChangedListener(this);
        // Text already present when the view is created gets the clear icon straight away, without
        // waiting for a change.
        if (!"".equals(mBuscaVeiculo.getText().toString())) {
            showCancelButtonOnEditText();
        }

        onClickLimparFiltroDeCampo();
        hideKeyboard();

        return view;
    }

    private void initFindViewById(View view) {
        mBuscaVeiculo = view.findViewById(R.id.editTextUsuario);
        mLinearLayoutEmptyContent = view.findViewById(R.id.empty_content);
        mLinearLayoutPlacaContent = view.findViewById(R.id.placa_content);
        mRecyclerView = view.findViewById(R.id.recyclerview_id);
    }

    private void onClickLimparFiltroDeCampo() {
        mBuscaVeiculo.setOnTouchListener((v, event) -> {
            // Only a finger-up inside the right icon's width clears the field. For example, with a
            // width of 600 and an icon 48 wide, x ≥ 552 clears. Returning true consumes that
            // touch; any other touch falls through to normal editing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mBuscaVeiculo.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                    if (event.getX() >= (mBuscaVeiculo.getWidth() - mBuscaVeiculo.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // setText("") also fires afterTextChanged, which restores the list;
                        // onButtonClearPressed then sets the full list again.
                        mBuscaVeiculo.setText("");
                        hideKeyboard();
                        onButtonClearPressed();
                        return true;
                    }
                }
            }
            return false;
        });
    }

    private void initAdapter() {
        // Configurando Recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before onClickEnviandoDadosVeiculo registers its click listener
        // on it.
        mAdapterListaVeiculos = new AdapterListaVeiculos();
        mRecyclerView.setAdapter(mAdapterListaVeiculos);

        onClickEnviandoDadosVeiculo();

        // Divider
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void onClickEnviandoDadosVeiculo() {
        mAdapterListaVeiculos.setOnItemClickListener(model -> {
            Intent detalhaVeiculo = new Intent(getActivity(), DetalheVeiculoActivity.class);
            // The key must match VEICULO_MODEL, which DetalheVeiculoActivity reads.
            detalhaVeiculo.putExtra("veiculoModel", model);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(detalhaVeiculo, LIBERAR_VEICULO_REQUEST_CODE);
        });
    }

    private void hideKeyboard() {
        if (mBuscaVeiculo != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mBuscaVeiculo.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text shows the clear icon, reveals the list and filters it. Empty text removes
        // the icon and restores the full list.
        if (editable != null && editable.length() > 0) {
            String stringBuscaPlaca = editable.toString();
            showCancelButtonOnEditText();
            exibirLayoutPlacasContent();
            buscarPlacas(stringBuscaPlaca);
        } else {
            clearButtonsOnEditText();
            onButtonClearPressed();
        }
    }

    /**
     * Mostra botão de cancelar no edittext de buscar veículo.
     */
    private void showCancelButtonOnEditText() {
        mBuscaVeiculo.setCompoundDrawables(null, null, null, null);
        // setCompoundDrawables does not size a drawable itself, so its bounds are set to the
        // intrinsic size before it is attached.
        Drawable imgCancel = getResources().getDrawable(android.R.drawable.ic_delete);
        imgCancel.setBounds(0, 0, imgCancel.getIntrinsicWidth(), imgCancel.getIntrinsicHeight());
        mBuscaVeiculo.setCompoundDrawables(null, null, imgCancel, null);
    }

    private void clearButtonsOnEditText() {
        mBuscaVeiculo.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iniciarAtualizacaoListaVeiculos();
    }

    private void iniciarAtualizacaoListaVeiculos() {
        // A view created again while attached starts a new executor, so the old one is stopped.
        if (mAtualizaListaVeiculo != null) {
            mAtualizaListaVeiculo.shutdown();
        }
        // The constructor argument is the core pool size; here it reuses the minutes constant.
        mAtualizaListaVeiculo = new ScheduledThreadPoolExecutor(POLLING_REFRESH_LIST_MINUTES);
        // The initial delay is 0, so the first load runs at once. Each later run starts 5 minutes
        // after the previous run ends, because this is a fixed delay and not a fixed rate.
        mAtualizaListaVeiculo.scheduleWithFixedDelay(() -> {
            // If the fragment is detached, requireNonNull throws. ScheduledThreadPoolExecutor then
            // suppresses every later run of this task.
            FragmentActivity activity = Objects.requireNonNull(getActivity());
            if (ConectividadeUtil.isNetworkAvailable(activity)) {
                atualizarListaVeiculosRequest();
            } else {
                String mensagem = "Sem conexão com a internet";
                // The task runs on a pool thread; toasts must be shown on the UI thread
                activity.runOnUiThread(() -> Toast.makeText(activity, mensagem, Toast.LENGTH_LONG).show());
            }
        }, 0, POLLING_REFRESH_LIST_MINUTES, TimeUnit.MINUTES);
    }

    private void atualizarListaVeiculosRequest() {
        BuscaListaVeiculosRequest.sendRequest(FastCheckoutPreferences.obterUnidadeNegocioCodigo(getActivity()),
                response -> {
                    // Success. A reply that arrives after the screen is gone is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (response == null || response.trim().isEmpty()) {
                        String mensagem = "Ocorreu erro de comunicação com o servidor";
                        Toast.makeText(getActivity(), mensagem, Toast.LENGTH_LONG).show();
                    } else {
                        VeiculoWrapper veiculoWrapper = VeiculoWrapper.fromJson(response);
                        List<VeiculoModel> veiculos = veiculoWrapper.Veiculos;
                        // Both branches end with setVeiculos(veiculos); the else branch first
                        // empties the list the service currently holds.
                        if (mVeiculoService.getVeiculos() == null || mVeiculoService.getVeiculos().isEmpty()) {
                            mVeiculoService.setVeiculos(veiculos);
                        } else {
                            mVeiculoService.getVeiculos().clear();
                            mVeiculoService.setVeiculos(veiculos);
                        }
                        exibirLayoutPlacasContent();
                        // The adapter receives the service's own list, while onButtonClearPressed
                        // passes it a copy.
                        atualizarRecyclerView(mVeiculoService.getVeiculos());
                        // A plate typed in the search keeps filtering the new list.
                        if (mBuscaVeiculo.length() > 0) {
                            buscarPlacas(mBuscaVeiculo.getText().toString());
                        }
                    }
                }, error -> {
                    // Error
                    if (!isAdded()) {
                        return;
                    }
                    String mensagem = "Não foi possível efetuar a autenticação";
                    // Same message priority as on the detail screen: the NoConnectionError text,
                    // then the error's non-blank message, then the default.
                    if (error instanceof NoConnectionError) {
                        mensagem = "Verifique sua conexão com a internet";
                    } else if (error.getMessage() != null && error.getMessage().trim().length() > 0) {
                        mensagem = error.getMessage();
                    }
                    Toast.makeText(getActivity(), mensagem, Toast.LENGTH_LONG).show();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LIBERAR_VEICULO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Clearing the text fires afterTextChanged, which restores the full list. A field
                // that is already empty is left alone.
                if (mBuscaVeiculo.length() > 0) {
                    mBuscaVeiculo.setText("");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a run already in progress finish, and with the default policy it cancels
        // the remaining periodic runs.
        if (mAtualizaListaVeiculo != null) {
            mAtualizaListaVeiculo.shutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Covers detaching as well as destroying; calling shutdown on an executor that is already
        // shut down has no effect.
        if (mAtualizaListaVeiculo != null) {
            mAtualizaListaVeiculo.shutdown();
        }
    }

    public void buscarPlacas(@NonNull String stringFiltro) {
        // The adapter's Filter runs the filtering and publishes the result to the list.
        mAdapterListaVeiculos.getFilter().filter(stringFiltro);
    }

    private void onButtonClearPressed() {
        // Does nothing before the first load. The copy keeps the adapter's list separate from the
        // service's list.
        if (mVeiculoService.getVeiculos() != null && !mVeiculoService.getVeiculos().isEmpty()) {
            atualizarRecyclerView(new ArrayList<>(mVeiculoService.getVeiculos()));
        }
    }

    private void atualizarRecyclerView(List<VeiculoModel> veiculos) {
        this.mAdapterListaVeiculos.setListaVeiculos(veiculos);
    }

    private void exibirLayoutPlacasContent() {
        // Hides the empty-state layout and shows the list. The null checks cover views that were
        // not found.
        if (mLinearLayoutEmptyContent != null) {
            mLinearLayoutEmptyContent.setVisibility(View.GONE);
        }
        if (mLinearLayoutPlacaContent != null) {
            mLinearLayoutPlacaContent.setVisibility(View.VISIBLE);
        }
    }
}
