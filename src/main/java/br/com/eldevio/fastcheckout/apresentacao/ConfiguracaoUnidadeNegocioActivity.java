/*
 * Downloads the list of business units and shows them in a spinner, with any previously saved unit
 * preselected. On confirmation it stores the chosen unit and opens login, passing the unit's code
 * and name as extras. onCreate wires the buttons and starts the first request.
 * requestUnidadesNegocio puts the screen into a loading state, and the success or error callback
 * then hides the progress bar and shows either the advance button or the retry button. Retry
 * reruns the same request, and the back key cannot leave this screen.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.eldevio.fastcheckout.FastCheckoutApplication;
import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.adapter.UnidadeNegocioAdapter;
import br.com.eldevio.fastcheckout.dominio.exception.UnexpectedEmptyResponseException;
import br.com.eldevio.fastcheckout.dominio.model.UnidadeNegocioModel;
import br.com.eldevio.fastcheckout.network.requests.UnidadeNegocioRequest;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;
import br.com.eldevio.fastcheckout.wrapper.UnidadeNegocioWrapper;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

public class ConfiguracaoUnidadeNegocioActivity extends AppCompatActivity {

    private LinearLayout layoutContainer;
    private Spinner spinnerUnidadesNegocio;
    private Button btnAvancar;
    private Button btnTentarNovamente;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configuracao_unidade_negocio);
        layoutContainer = findViewById(R.id.container_layout);
        spinnerUnidadesNegocio = findViewById(R.id.SpUnidadesNegocio);
        btnAvancar = findViewById(R.id.btSalvarConfig);
        btnTentarNovamente = findViewById(R.id.btTentarNovamente);
        progressBar = findViewById(R.id.progressBar);

        bindListeners();
        requestUnidadesNegocio();
    }

    private void requestUnidadesNegocio() {
        // Both buttons are hidden while loading, so the user can neither advance with an old list
        // nor start another request until a callback shows one of them again.
        btnTentarNovamente.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        btnAvancar.setVisibility(View.GONE);

        UnidadeNegocioRequest.sendRequest(response -> tratarRespostaSucesso(response),
                error -> tratarRespostaErro(error));
    }

    private void tratarRespostaSucesso(String response) {
        try {
            progressBar.setVisibility(View.GONE);

            // A null, empty or whitespace-only body is treated as a failure and handled by the
            // same catch as a parse error.
            if (response == null || response.trim().isEmpty()) {
                throw new UnexpectedEmptyResponseException();
            }

            UnidadeNegocioWrapper wrapper = new Gson().fromJson(response, UnidadeNegocioWrapper.class);
            UnidadeNegocioAdapter adapter = new UnidadeNegocioAdapter(wrapper.UnidadesNegocio, this);
            spinnerUnidadesNegocio.setAdapter(adapter);

            String codigoSalvo = FastCheckoutPreferences.obterUnidadeNegocioCodigo(this);
            if (!"".equals(codigoSalvo)) {
                // The loop does not stop at the first match, so if several units share the saved
                // code the last one ends up selected. With no match, the spinner keeps its default
                // first item.
                for (int i = 0; i < spinnerUnidadesNegocio.getCount(); i++) {
                    if (((UnidadeNegocioModel) adapter.getItem(i)).Codigo.equals(codigoSalvo)) {
                        spinnerUnidadesNegocio.setSelection(i);
                    }
                }
            }

            // This line runs last, so any exception above leaves the advance button hidden and
            // only the retry button visible.
            btnAvancar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.erro_buscar_unidades_negocio), Toast.LENGTH_LONG).show();
            btnTentarNovamente.setVisibility(View.VISIBLE);
        }
    }

    private void tratarRespostaErro(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        btnTentarNovamente.setVisibility(View.VISIBLE);

        String mensagem = getString(R.string.erro_buscar_unidades_negocio);
        // The message is chosen in this order: no connection gives the connectivity text;
        // otherwise a non-blank Volley error message is shown as is; otherwise the generic
        // fetch-error text is used.
        if (error instanceof NoConnectionError) {
            mensagem = getString(R.string.verifique_conexao_internet);
        } else if (error.getMessage() != null && error.getMessage().trim().length() > 0) {
            mensagem = error.getMessage();
        }

        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
        Log.e("REQUEST", error.getMessage() != null ? error.getMessage() : "Unknown error");
    }

    private void bindListeners() {
        btnAvancar.setOnClickListener(view -> {
            UnidadeNegocioModel unidadeSelecionada = (UnidadeNegocioModel) spinnerUnidadesNegocio.getSelectedItem();
            // A unit whose code is "-" counts as no choice and only shows the snackbar. For any
            // other code, the name and then the code are saved through the application context.
            if (!unidadeSelecionada.Codigo.equals("-")) {
                FastCheckoutPreferences.salvarUnidadeNegocioNome(FastCheckoutApplication.getContext(), unidadeSelecionada.Nome);
                FastCheckoutPreferences.salvarUnidadeNegocioCodigo(FastCheckoutApplication.getContext(), unidadeSelecionada.Codigo);
                Intent loginIntent = new Intent(ConfiguracaoUnidadeNegocioActivity.this, LoginActivity.class);
                // The same code and name are passed as intent extras in addition to being saved.
                loginIntent.putExtra("codigoUnidadeNegocio", unidadeSelecionada.Codigo);
                loginIntent.putExtra("nomeUnidadeNegocio", unidadeSelecionada.Nome);
                startActivity(loginIntent);
                finish();
            } else {
                exibirErroSemUnidadeSelecionada();
            }
        });

        btnTentarNovamente.setOnClickListener(view -> requestUnidadesNegocio());
    }

    private void exibirErroSemUnidadeSelecionada() {
        Snackbar snackbar = Snackbar.make(layoutContainer, R.string.selecione_uma_unidade_de_negocio, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // The snackbar's text view is found by the Material library's snackbar_text id so it can
        // be recolored red on a white background.
        sbView.setBackgroundColor(Color.WHITE);
        TextView tv = sbView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.RED);
        snackbar.show();
    }

    // The back key is swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the activity is not finished. Every
        // other key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
