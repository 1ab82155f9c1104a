/*
 * Shows the vehicle and driver received in the launching Intent and registers the vehicle's exit
 * through one of two buttons, each sending a RegistraSaidaVeiculoPortariaRequest. While a request
 * is pending the button row is swapped for a progress layout. The reply is checked by
 * respostaDaRequisicaoEhValida and parsed with RetornoRequisicaoMpdWrapper; it then either raises
 * a toast or reaches mudarStatusBotoesSaida, which shows the authorized or not-authorized verdict.
 * On the main exit path a Codigo of 201 opens ValidacaoSpotActivity, and onActivityResult sends
 * the exit again with what that screen returns. mVeiculoModel is the state shared by these steps,
 * and an authorized verdict closes the screen with RESULT_OK after a 3000 ms delay.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import br.com.eldevio.fastcheckout.BuildConfig;
import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.dominio.model.FaseVeiculoEnum;
import br.com.eldevio.fastcheckout.dominio.model.RetornoRequisicaoMpdModel;
import br.com.eldevio.fastcheckout.dominio.model.SituacaoModel;
import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;
import br.com.eldevio.fastcheckout.network.requests.RegistraSaidaVeiculoPortariaRequest;
import br.com.eldevio.fastcheckout.utils.ConectividadeUtil;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;
import br.com.eldevio.fastcheckout.wrapper.RetornoRequisicaoMpdWrapper;

import com.android.volley.NoConnectionError;
import com.google.android.material.snackbar.Snackbar;

public class DetalheVeiculoActivity extends AppCompatActivity {

    //region constantes
    private static final int DELAY_RETURN_SCREEN_MILLISECONDS = 3000;
    /**
     * Tags the ValidacaoSpotActivity launch so onActivityResult can recognise its result.
     */
    private static final int VALIDACAO_SPOT_REQUEST = 123;
    //endregion

    //region Variáveis staticas
    private static final String VEICULO_MODEL = "veiculoModel";
    //endregion

    //region Variáveis de Instância
    private TextView mPlacaVeiculo, mNomeMotorista;
    /**
     * Set only from the launching Intent's extra. The exit requests read its Placa, and the
     * handlers write its autorizado and CPF fields.
     */
    private VeiculoModel mVeiculoModel;

    /**
     * Anchor view for the snackbars raised by exibirErro.
     */
    private LinearLayout mLinearLayoutPlacaContent;

    //endregion

    private TextView mCancelar;
    private AppCompatButton mButtonLiberarVeiculo;
    private AppCompatButton mButtonLiberarPortaria;
    private TextView mMensagem;
    private TextView mSituacao;
    private ImageView mImageViewSiga;
    /**
     * mostrarProgressBar and esconderProgressBar swap these two layouts. An INVISIBLE button row
     * takes no touches, so the buttons cannot be pressed again while a request is pending.
     */
    private LinearLayout layoutBotoes, layoutProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before settingUpToolbar and initFindViewById look up views in it.
        setContentView(R.layout.activity_detalhes_veiculo);

        settingUpToolbar();
        initFindViewById();

        // Runs after initFindViewById because it writes into the plate and driver TextViews.
        getLicensePlateDataAndDriverName();
        onClickBotaoCancelar();
        onClickLiberarVeiculo();
        onClickLiberarPortaria();

        // The supporting-point button is made visible only when this stored preference is true;
        // otherwise it keeps the visibility from the layout.
        boolean mostrarOpcaoPontoApoio = FastCheckoutPreferences.obterFastCheckoutPontoApoio(this);
        if (mostrarOpcaoPontoApoio) {
            mButtonLiberarPortaria.setVisibility(View.VISIBLE);
        }
    }

    private void onClickBotaoCancelar() {
        // ORs the underline flag into the current flags so any paint flags already set are kept.
        mCancelar.setPaintFlags(mCancelar.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Cancel returns RESULT_OK, the same result as an authorized exit, so FastCheckoutFragment
        // clears its search in both cases.
        mCancelar.setOnClickListener(view -> resultIntentAndFinish());
    }

    private void onClickLiberarPortaria() {
        mButtonLiberarPortaria.setOnClickListener(view -> {
            // Connectivity is checked first; when there is no network only a snackbar appears and
            // no request is sent.
            if (ConectividadeUtil.isNetworkAvailable(this)) {
                // This path skips prepararVeiculoModel and sends only the stored plate, with the
                // other two plates empty, in phase SAIDA_PA.
                requestLiberarPortaria(mVeiculoModel, FaseVeiculoEnum.SAIDA_PA.getValor());
            } else {
                exibirErro(getString(R.string.no_connection));
            }
        });
    }

    private void onClickLiberarVeiculo() {
        mButtonLiberarVeiculo.setOnClickListener(view -> {
                if (ConectividadeUtil.isNetworkAvailable(this)) {
                    // Sets autorizado to true and turns a null CPF into "" before the model is
                    // sent.
                    prepararVeiculoModel();
                    // The first attempt sends only the stored plate, with placa2 and placa3 empty,
                    // in phase SAIDA_CDD_FABRICA.
                    efetuarSaida(mVeiculoModel, mVeiculoModel.Placa,
                            "", "",
                            FaseVeiculoEnum.SAIDA_CDD_FABRICA.getValor());
                } else {
                    exibirErro(getString(R.string.no_connection));
                }
        });
    }

    private void initFindViewById() {
        mPlacaVeiculo = findViewById(R.id.placaVeiculo);
        mNomeMotorista = findViewById(R.id.nomeMotorista);
        mLinearLayoutPlacaContent = findViewById(R.id.placa_content);
        mCancelar = findViewById(R.id.btCancelar);
        mButtonLiberarVeiculo = findViewById(R.id.btLiberar);
        mButtonLiberarPortaria = findViewById(R.id.btLiberarPortaria);
        mMensagem = findViewById(R.id.tvMensagem);
        mImageViewSiga = findViewById(R.id.image_siga);
        mSituacao = findViewById(R.id.tvSituacao);
        layoutBotoes = findViewById(R.id.layoutBotoes);
        layoutProgressBar = findViewById(R.id.layoutProgressBar);
    }

    private void mostrarProgressBar() {
        // INVISIBLE keeps the space of the button row, so hiding it does not shift the layout.
        // esconderProgressBar removes the progress layout entirely with GONE.
        layoutBotoes.setVisibility(View.INVISIBLE);
        layoutProgressBar.setVisibility(View.VISIBLE);
    }

    private void esconderProgressBar() {
        layoutProgressBar.setVisibility(View.GONE);
        layoutBotoes.setVisibility(View.VISIBLE);
    }

    private void getLicensePlateDataAndDriverName() {
        // Returns early when there is no extra. mVeiculoModel then stays null and the TextViews
        // keep their text from the layout.
        if (getIntent() == null || getIntent().getSerializableExtra(VEICULO_MODEL) == null) {
            return;
        }

        mVeiculoModel = (VeiculoModel) getIntent().getSerializableExtra(VEICULO_MODEL);
        if (mVeiculoModel == null) {
            return;
        }

        mPlacaVeiculo.setText(mVeiculoModel.Placa);
        mNomeMotorista.setText(mVeiculoModel.Motorista);
    }

    private void settingUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title includes this build's version name.
            getSupportActionBar().setTitle("Detalhes do Veículo - v" + BuildConfig.VERSION_NAME);
        }

        // The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED.
        // Cancel, by contrast, returns RESULT_OK.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void prepararVeiculoModel() {
        if (mVeiculoModel != null) {
            // autorizado is set to true before the request; the reply handler later overwrites it
            // from Codigo.
            mVeiculoModel.autorizado = true;
            if (mVeiculoModel.CPF == null) {
                mVeiculoModel.CPF = "";
            }
        }
    }

    private void setDelay(long delay) {
        // Posts the close to a Handler on the calling thread's Looper, so the verdict stays on
        // screen for the given delay before the screen closes.
        new Handler().postDelayed(this::resultIntentAndFinish, delay);
    }

    private void resultIntentAndFinish() {
        // Returns the Intent that launched this screen as the result data.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    /**
     * Sends the exit in the given phase, with the stored plate and empty second and third plates.
     * Unlike efetuarSaida, any non-empty MensagemErro stops at a toast, and Codigo 201 gets no
     * special handling.
     */
    private void requestLiberarPortaria(VeiculoModel veiculoModel, int fase) {
        mostrarProgressBar();

        RegistraSaidaVeiculoPortariaRequest.sendRequest(true, veiculoModel,
                veiculoModel.Placa, "", "", fase,
                response -> {
                    // Success
                    esconderProgressBar();
                    boolean respostaRequisicaoValida = respostaDaRequisicaoEhValida(response);
                    if (respostaRequisicaoValida) {
                        // The wrapper is dereferenced at once, so only the inner model is checked
                        // for null.
                        RetornoRequisicaoMpdModel retornoRequisicaoMpdModel = RetornoRequisicaoMpdWrapper.fromJson(response).retornoRequisicaoMpdModel;
                        if (retornoRequisicaoMpdModel == null) {
                            String mensagem = "Ocorreu erro ao receber resposta do servidor, tente novamente";
                            Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                        } else if(!"".equals(retornoRequisicaoMpdModel.MensagemErro)){
                            Toast.makeText(this, retornoRequisicaoMpdModel.MensagemErro, Toast.LENGTH_LONG).show();
                        } else {
                            SituacaoModel situacaoModel = new SituacaoModel(true, veiculoModel.Placa);
                            // A Codigo of 1 or lower counts as authorized; for example, 0 and 1
                            // authorize and 2 refuses. The result is written both to the shared
                            // model and to the SituacaoModel.
                            mVeiculoModel.autorizado = retornoRequisicaoMpdModel.Codigo <=1;

                            situacaoModel.setAutorizado(mVeiculoModel.autorizado);
                            // On this branch MensagemErro is always "", so the motivo shown under
                            // a refusal is empty.
                            situacaoModel.setMotivo(retornoRequisicaoMpdModel.MensagemErro);
                            mudarStatusBotoesSaida(situacaoModel);
                        }
                    } else {
                        String mensagem = "Ocorreu erro de comunicação com o servidor, tente novamente";
                        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
                    // Error
                    esconderProgressBar();
                    String mensagem = "Ocorreu erro de comunicação com o servidor";
                    Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                });
    }

    /**
     * The reply is rejected when it is null, blank, or contains "[]" anywhere. For example, "  "
     * and "{\"a\":[]}" both count as invalid.
     */
    private boolean respostaDaRequisicaoEhValida(String response) {
        return !(response == null
                || response.trim().isEmpty()
                || response.contains("[]"));
    }

    /**
     * Sends the exit with up to three plates in the given phase. The first call comes from the
     * exit button; a second call comes from onActivityResult after spot validation.
     */
    private void efetuarSaida(VeiculoModel veiculoModel, final String placa1, final String placa2, final String placa3, int fase) {
        mostrarProgressBar();

        RegistraSaidaVeiculoPortariaRequest.sendRequest(false, veiculoModel,
                placa1, placa2, placa3, fase, response -> {
                    // Success
                    esconderProgressBar();
                    boolean respostaRequisicaoValida = respostaDaRequisicaoEhValida(response);
                    if (respostaRequisicaoValida) {
                        RetornoRequisicaoMpdModel retornoRequisicaoMpdModel = RetornoRequisicaoMpdWrapper.fromJson(response).retornoRequisicaoMpdModel;
                        if (retornoRequisicaoMpdModel == null) {
                            String mensagem = "Ocorreu erro ao receber resposta do servidor, tente novamente";
                            Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                        } else if (retornoRequisicaoMpdModel.Codigo == 201) {
                            validaNaoRastreado(veiculoModel);
                        } else {
                            SituacaoModel situacaoModel = new SituacaoModel(true, veiculoModel.Placa);
                            // Here a non-empty MensagemErro does not stop the flow. It becomes the
                            // motivo that mudarStatusBotoesSaida shows when the verdict is a
                            // refusal.
                            mVeiculoModel.autorizado = retornoRequisicaoMpdModel.Codigo <=1;

                            situacaoModel.setAutorizado(mVeiculoModel.autorizado);
                            situacaoModel.setMotivo(retornoRequisicaoMpdModel.MensagemErro);
                            mudarStatusBotoesSaida(situacaoModel);
                        }
                    } else {
                        String mensagem = "Ocorreu erro de comunicação com o servidor, tente novamente";
                        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
                    // Error
                    esconderProgressBar();
                    String mensagem = "Não foi possível efetuar a comunicação com o servidor";
                    // Message priority is: the fixed text for NoConnectionError, then the error's
                    // own non-blank message, then the generic default.
                    if (error instanceof NoConnectionError) {
                        mensagem = "Verifique sua conexão com a internet";
                    } else if (error.getMessage() != null && error.getMessage().trim().length() > 0) {
                        mensagem = error.getMessage();
                    }
                    Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                });
    }


    private void validaNaoRastreado(VeiculoModel veiculoModel) {
        // Only the stored plate is passed. The result is expected to carry cpfMot and placa1 to
        // placa3.
        Intent intent = new Intent(this, ValidacaoSpotActivity.class);
        intent.putExtra("placa1", veiculoModel.Placa);
        startActivityForResult(intent, VALIDACAO_SPOT_REQUEST);
    }

    private void exibirErro(String mensagem) {
        // White background with red text. The text view is looked up through the Material
        // library's snackbar_text id.
        Snackbar snackbar = Snackbar.make(mLinearLayoutPlacaContent, mensagem, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.WHITE);
        TextView snackBarText = sbView.findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Removes the exit buttons and shows the verdict. The supporting-point button is hidden only
     * when the preference that showed it is on. A refusal leaves the screen open; the cancel link
     * and toolbar arrow are not touched here.
     */
    private void mudarStatusBotoesSaida(SituacaoModel situacaoModel) {
        if(FastCheckoutPreferences.obterFastCheckoutPontoApoio(this) && mButtonLiberarPortaria != null){
            mButtonLiberarPortaria.setVisibility(View.GONE);
        }

        if (mButtonLiberarVeiculo != null) {
            mButtonLiberarVeiculo.setVisibility(View.GONE);
        }

        // The verdict is drawn only when both views exist; mSituacao is used without its own
        // check.
        if (mMensagem != null && mImageViewSiga != null) {
            mMensagem.setVisibility(View.VISIBLE);
            mImageViewSiga.setVisibility(View.VISIBLE);

            if (situacaoModel.isAutorizado()) {
                mMensagem.setText(R.string.autorizado);
                mImageViewSiga.setImageResource(R.drawable.siga);
                mSituacao.setVisibility(View.GONE);
                setDelay(DELAY_RETURN_SCREEN_MILLISECONDS);
            }else {
                mMensagem.setText(R.string.nao_autorizado);
                mImageViewSiga.setImageResource(R.drawable.pare);
                mSituacao.setVisibility(View.VISIBLE);
                mSituacao.setText(situacaoModel.getMotivo());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VALIDACAO_SPOT_REQUEST) {
            // Any other result, or missing data, sends nothing, and the screen stays as it was
            // after the 201 reply.
            if (resultCode == Activity.RESULT_OK && data != null) {
                final String cpfMot = data.getExtras().getString("cpfMot");
                final String placa1 = data.getExtras().getString("placa1");
                final String placa2 = data.getExtras().getString("placa2");
                final String placa3 = data.getExtras().getString("placa3");

                // The second attempt always uses phase SAIDA_PA, even when the first attempt used
                // SAIDA_CDD_FABRICA. It sends the three plates and the driver's CPF returned by the
                // validation screen.
                mVeiculoModel.CPF = cpfMot;
                // CPF was set just above straight from cpfMot, without the "" substitution that
                // prepararVeiculoModel does. autorizado keeps the value from the first attempt
                // until this reply overwrites it.
                efetuarSaida(mVeiculoModel, placa1, placa2, placa3, FaseVeiculoEnum.SAIDA_PA.getValor());
            }
        }
    }
}
