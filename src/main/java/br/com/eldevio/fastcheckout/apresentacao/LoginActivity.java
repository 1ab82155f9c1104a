/*
 * Runs the login screen: it takes a user name and password, checks connectivity and non-empty
 * input, then sends an authentication request along with the stored business-unit code. If the
 * response's Codigo is zero, it stores the user data, session id and logged-in flag in preferences
 * and opens MainActivity. Any other code, and any transport error, is shown in a dialog; a
 * response that fails to parse is shown as a snackbar. The progress bar is shown before the
 * request and hidden at the start of both response callbacks. The back key is consumed, so this
 * screen can't be left by pressing back.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.eldevio.fastcheckout.BuildConfig;
import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.model.RetornoAutenticacaoMpdModel;
import br.com.eldevio.fastcheckout.network.requests.AutenticacaoRequest;
import br.com.eldevio.fastcheckout.utils.ConectividadeUtil;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;
import br.com.eldevio.fastcheckout.wrapper.RetornoAutenticacaoMpdWrapper;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

public class LoginActivity extends AppCompatActivity {

    private EditText mUsuario;
    private EditText mSenha;
    private ProgressBar mProgressBar;
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUsuario = findViewById(R.id.editTextUsuario);
        mSenha = findViewById(R.id.editTextSenha);
        mProgressBar = findViewById(R.id.progress_bar);
        // Stays hidden until autenticar starts a request; both response handlers hide it again.
        mProgressBar.setVisibility(View.INVISIBLE);
        mFrameLayout = findViewById(R.id.container_login);

        TextView txtVersao = findViewById(R.id.txtVersao);
        txtVersao.setText(BuildConfig.VERSION_NAME);

        TextView txtUnidadeNegocio = findViewById(R.id.txtUnidadeNegocio);
        // The underline makes the unit name look like a link. Tapping it opens unit configuration,
        // and finish() removes this login screen from the back stack.
        txtUnidadeNegocio.setPaintFlags(txtUnidadeNegocio.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtUnidadeNegocio.setText(FastCheckoutPreferences.obterUnidadeNegocioNome(LoginActivity.this));
        txtUnidadeNegocio.setOnClickListener(v -> {
            Intent unidadeNegocioIntent = new Intent(LoginActivity.this, ConfiguracaoUnidadeNegocioActivity.class);
            startActivity(unidadeNegocioIntent);
            finish();
        });

        Button autenticar = findViewById(R.id.btAutenticar);
        autenticar.setOnClickListener(v -> {
            // Connectivity is checked before validation, so while offline only the no-connection
            // message appears and no input error is shown.
            if (ConectividadeUtil.isNetworkAvailable(LoginActivity.this)) {
                validarInputs();
            } else {
                exibirErro(getString(R.string.no_connection));
            }
        });
    }

    /**
     * Shows a long white snackbar with red text, anchored to the login container. It is used for
     * input, connectivity and parse errors, while server and Volley errors use dialogs.
     */
    private void exibirErro(String mensagem) {
        Snackbar snackbar = Snackbar
                .make(mFrameLayout, mensagem, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.WHITE);

        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);

        snackbar.show();
    }

    private void validarInputs() {
        // The user name is trimmed but the password is not, so spaces around the password are sent
        // exactly as typed.
        String usuario = mUsuario.getText().toString().trim();
        String senha = mSenha.getText().toString();

        if (usuario == null || "".equals(usuario)) {
            exibirErro("Informe o nome do Usuário");
        } else if (senha == null || "".equals(senha)) {
            exibirErro("Informe a Senha");
        } else {
            autenticar(usuario, senha);
        }
    }

    private void autenticar(final String usuario, final String senha) {
        mProgressBar.setVisibility(View.VISIBLE);

        // Arguments go password first, then user name, then unit code. The success lambda captures
        // usuario and senha so they can be saved once the server accepts them.
        AutenticacaoRequest.sendRequest(senha,
                usuario,
                FastCheckoutPreferences.obterUnidadeNegocioCodigo(this),
                response -> tratarRespostaSucesso(response, usuario, senha),
                this::tratarRespostaErro);
    }

    private void tratarRespostaSucesso(String response, String usuario, String senha) {
        mProgressBar.setVisibility(View.INVISIBLE);

        // A null or blank body only hides the progress bar; no message is shown and the user stays
        // on this screen.
        if (response != null && !response.trim().isEmpty()) {
            try {
                RetornoAutenticacaoMpdModel retornoAutenticacaoMpdModel = RetornoAutenticacaoMpdWrapper
                        .fromJson(response)
                        .retornoAutenticacaoMpd;

                // Only Codigo 0 counts as success; any other value shows the server's message.
                if (retornoAutenticacaoMpdModel.Codigo == 0) {
                    FastCheckoutPreferences.salvarNomeUsuario(this, usuario);
                    FastCheckoutPreferences.salvarSessionID(this, retornoAutenticacaoMpdModel.SessionID);
                    FastCheckoutPreferences.salvarFastCheckoutPontoApoio(this, retornoAutenticacaoMpdModel.FastCheckout);
                    FastCheckoutPreferences.salvarSenhaUsuario(this, senha);
                    FastCheckoutPreferences.salvarUsuarioID(this, retornoAutenticacaoMpdModel.Login);
                    // The logged-in flag is what SplashActivity checks to skip straight to
                    // MainActivity on the next launch.
                    FastCheckoutPreferences.salvarLoggedStatus(this, true);

                    Intent iHome = new Intent(this, MainActivity.class);
                    startActivity(iHome);
                    // Finishing here keeps the login screen out of the back stack behind
                    // MainActivity.
                    finish();
                } else {
                    // A null MensagemErro falls back to the generic "Erro ao autenticar" text.
                    String mensagem = retornoAutenticacaoMpdModel.MensagemErro == null ?
                            "Erro ao autenticar" :
                            retornoAutenticacaoMpdModel.MensagemErro;

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(mensagem);

                    builder.setPositiveButton("OK",
                            (dialog, id) -> dialog.dismiss());

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } catch (Exception ex) {
                Log.e("AUTENTICACAO", "Resposta inválida do servidor", ex);
                exibirErro("Erro ao autenticar");
            }
        }
    }

    private void tratarRespostaErro(VolleyError error) {
        mProgressBar.setVisibility(View.INVISIBLE);

        String mensagem;

        // NoConnectionError gets a fixed connectivity text. A null or whitespace-only message gets
        // a generic failure text. Any other message is shown as Volley reports it.
        if (error instanceof NoConnectionError) {
            mensagem = "Verifique sua conexão com a internet";
        } else if (error.getMessage() == null || error.getMessage().trim().length() <= 0) {
            mensagem = "Não foi possível efetuar a autenticação";
        } else {
            mensagem = error.getMessage();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensagem);

        builder.setPositiveButton("OK",
                (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user can't back out of login; all other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
