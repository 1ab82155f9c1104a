/*
 * Picks the first screen at launch and finishes itself, so the splash never stays in the back
 * stack.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        startActivity(new Intent(this, pegarClasseDaProximaTela()));
        finish();
    }

    private Class<? extends AppCompatActivity> pegarClasseDaProximaTela() {
        // The order matters: a logged-in state wins even if server settings are empty. Otherwise
        // the server is configured first, then the business unit, then login.
        if (FastCheckoutPreferences.obterLoggedStatus(this)) {
            return MainActivity.class;
        } else if ("".equals(FastCheckoutPreferences.obterEnderecoServidor(this))) {
            return ConfiguracaoServidorActivity.class;
        } else if ("".equals(FastCheckoutPreferences.obterUnidadeNegocioCodigo(this))) {
            return ConfiguracaoUnidadeNegocioActivity.class;
        }

        return LoginActivity.class;
    }
}
