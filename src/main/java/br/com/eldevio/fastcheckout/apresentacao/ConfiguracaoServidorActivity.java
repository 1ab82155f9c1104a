/*
 * Collects the server choice from a radio group, validates it, stores it, and then moves on to the
 * next setup screen. The radio handler updates servidorEscolhido and shows or hides the
 * custom-address field and the save button. On a save click, pegarServidorEscolhido turns that
 * number into an address, and both the address and the environment are persisted through
 * FastCheckoutPreferences. Only if that succeeds does the screen open either the business-unit
 * screen or login, depending on the stored business-unit code. Validation failures appear as
 * toasts and leave the user on this screen.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.exception.InvalidServerException;
import br.com.eldevio.fastcheckout.dominio.exception.UndefinedServerException;
import br.com.eldevio.fastcheckout.network.Ambientes;
import br.com.eldevio.fastcheckout.network.StringToURLConverter;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.net.URL;

/**
 * Lets the user pick the server. servidorEscolhido is -1 for none, or one of {@link Ambientes}: OUTRO
 * for a typed address, AMBEV or REVENDA for the fixed addresses. The same number is also saved as
 * the server environment.
 */
public class ConfiguracaoServidorActivity extends AppCompatActivity {

    private TextInputLayout textInputLayoutServidor;
    private TextInputEditText editTextEnderecoServidor;
    private Button buttonSalvarConfiguracao;
    private int servidorEscolhido = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracao_servidor);
        textInputLayoutServidor = findViewById(R.id.inputLayoutServidor);
        editTextEnderecoServidor = findViewById(R.id.editTextEnderecoServidor);
        buttonSalvarConfiguracao = findViewById(R.id.btSalvarConfig);

        buttonSalvarConfiguracao.setOnClickListener(buttonView -> onButtonSalvarConfiguracaoClicked());
    }

    /**
     * Any checked option other than the custom one hides the address field. An unchecked event, or
     * a view whose id matches none of the three options, resets the choice to -1 and hides the
     * save button, so saving is offered only while a known option is checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        if (checked && view.getId() == R.id.optOutro) {
            servidorEscolhido = Ambientes.OUTRO;
            showCustomAddressInput();
            showButton();
        } else {
            hideCustomAddressInput();

            if (checked && view.getId() == R.id.optAmbev) {
                servidorEscolhido = Ambientes.AMBEV;
                showButton();
            } else if (checked && view.getId() == R.id.optRevenda) {
                servidorEscolhido = Ambientes.REVENDA;
                showButton();
            } else {
                hideButton();
                servidorEscolhido = -1;
            }
        }
    }

    private void hideCustomAddressInput() {
        textInputLayoutServidor.setVisibility(View.GONE);
    }

    private void showCustomAddressInput() {
        textInputLayoutServidor.setVisibility(View.VISIBLE);
    }

    private void hideButton() {
        // The button is both disabled and made invisible. INVISIBLE keeps its layout space, so the
        // screen does not shift when the button reappears.
        buttonSalvarConfiguracao.setEnabled(false);
        buttonSalvarConfiguracao.setVisibility(View.INVISIBLE);
    }

    private void showButton() {
        buttonSalvarConfiguracao.setEnabled(true);
        buttonSalvarConfiguracao.setVisibility(View.VISIBLE);
    }

    public void onButtonSalvarConfiguracaoClicked() {
        try {
            // pegarServidorEscolhido runs before either save, so if it throws nothing is written.
            // The environment number is saved only after the address has been saved.
            FastCheckoutPreferences.salvarEnderecoServidor(this, pegarServidorEscolhido());
            FastCheckoutPreferences.salvarAmbienteServidor(this, servidorEscolhido);
        } catch (UndefinedServerException e) {
            Toast.makeText(this, R.string.selecione_um_servidor, Toast.LENGTH_SHORT).show();
            return;
        } catch (InvalidServerException e) {
            Toast.makeText(this, R.string.endereco_invalido, Toast.LENGTH_SHORT).show();
            return;
        }
        acessarProximaTela();
    }

    private String pegarServidorEscolhido() throws UndefinedServerException, InvalidServerException {
        // A value of -1, or any unknown value, falls to default and raises
        // UndefinedServerException, which the caller reports with a toast.
        switch (servidorEscolhido) {
            case Ambientes.OUTRO:
                return pegarEnderecoServidorInserido();
            case Ambientes.AMBEV:
                return "https://app.fleet.example/";
            case Ambientes.REVENDA:
                return "https://revenda-app.fleet.example/";
            default:
                throw new UndefinedServerException();
        }
    }

    /**
     * The input is trimmed. Empty or unparseable input (the converter returns null, or its port is
     * not a number) raises InvalidServerException. The returned text is the URL's own string form,
     * not the raw input.
     */
    private String pegarEnderecoServidorInserido() throws InvalidServerException {
        try {
            String enderecoFromTextField = editTextEnderecoServidor.getText().toString().trim();

            if (enderecoFromTextField.isEmpty()) {
                throw new InvalidServerException();
            }

            URL convertedURL = StringToURLConverter.convertStringToURL(enderecoFromTextField);
            if (convertedURL == null) {
                throw new InvalidServerException();
            }

            return convertedURL.toString();
        } catch (NullPointerException | NumberFormatException e) {
            throw new InvalidServerException();
        }
    }

    private void acessarProximaTela() {
        startActivity(new Intent(this, pegarClasseDaProximaTela()));
        // finish() removes this screen from the back stack, so going back from the next screen
        // does not return here.
        finish();
    }

    private Class<? extends AppCompatActivity> pegarClasseDaProximaTela() {
        String codigoUnidadeNegocioSalva = FastCheckoutPreferences.obterUnidadeNegocioCodigo(this);
        // Only an exactly empty saved code leads to choosing a business unit. Any other value,
        // including whitespace or a null return, goes straight to login.
        return "".equals(codigoUnidadeNegocioSalva) ?
                ConfiguracaoUnidadeNegocioActivity.class :
                LoginActivity.class;
    }
}
