/*
 * Collects a driver CPF and up to three vehicle plates through masked fields and returns them to
 * the caller as a result. A placa1 extra, when given, is shown in the first plate field and locks
 * it. Confirm sends back the values with mask separators removed under RESULT_OK; cancel returns
 * RESULT_CANCELED with an empty intent.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.utils.Mask;

public class ValidacaoSpotActivity extends AppCompatActivity {

    private EditText cpf;
    private EditText placa1;
    private EditText placa2;
    private EditText placa3;
    private Button btnConfirmar, btnCancelar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validacao_spot);

        settingUpToolbar();

        bindResources();

        bindListeners();

        // The first plate is only locked when the caller sends a non-empty placa1 extra; otherwise
        // the field stays editable.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String placa1Recebida = getIntent().getExtras().getString("placa1");

            if (placa1Recebida != null && !"".equals(placa1Recebida)) {
                placa1.setText(placa1Recebida);
                placa1.setEnabled(false);
            }
        }
    }

    private void settingUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is assumed non-null right after setSupportActionBar.
        getSupportActionBar().setTitle("Veículo Spot");
    }

    private void bindResources() {
        cpf = findViewById(R.id.editText4);
        placa1 = findViewById(R.id.editText1);
        placa2 = findViewById(R.id.editText2);
        placa3 = findViewById(R.id.editText3);
        btnConfirmar = findViewById(R.id.button1);
        btnCancelar = findViewById(R.id.button2);
    }

    private void bindListeners() {
        // The masks insert separators as the user types, for example 12345678901 becomes
        // 123.456.789-01 and ABC1234 becomes ABC-1234.
        cpf.addTextChangedListener(Mask.insert("###.###.###-##", cpf));
        placa1.addTextChangedListener(Mask.insert("###-####", placa1));
        placa2.addTextChangedListener(Mask.insert("###-####", placa2));
        placa3.addTextChangedListener(Mask.insert("###-####", placa3));

        btnConfirmar.setOnClickListener(v -> {

            Intent data = new Intent();

            // Both separator kinds are stripped, so 123.456.789-01 is returned as 12345678901.
            data.putExtra("cpfMot", cpf.getText().toString().replace("-", "").replace(".", ""));

            // Without a received plate, fall back to the one typed in the field
            String placa1Recebida = getIntent().getExtras() != null ? getIntent().getExtras().getString("placa1") : null;
            // A received plate takes priority over the field's text. Any other value is read from
            // the field, and ABC-1234 is returned as ABC1234.
            if (placa1Recebida == null || "".equals(placa1Recebida)) {
                placa1Recebida = placa1.getText().toString();
            }
            data.putExtra("placa1", placa1Recebida.replace("-", ""));
            data.putExtra("placa2", placa2.getText().toString().replace("-", ""));
            data.putExtra("placa3", placa3.getText().toString().replace("-", ""));

            setResult(Activity.RESULT_OK, data);

            finish();
        });

        btnCancelar.setOnClickListener(v -> {

            Intent data = new Intent();

            // Cancel returns no extras, so the caller should only read plates and CPF on
            // RESULT_OK.
            setResult(Activity.RESULT_CANCELED, data);

            finish();
        });
    }
}
