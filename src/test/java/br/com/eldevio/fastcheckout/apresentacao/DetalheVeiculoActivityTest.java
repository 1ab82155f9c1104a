/*
 * Robolectric tests for DetalheVeiculoActivity and ValidacaoSpotActivity, reached as a user would:
 * @Before logs in through the stub, abrirDetalhe searches a plate on MainActivity and taps its
 * row, and the intent started for result opens the detail screen. Because Robolectric does not
 * deliver activity results by itself, the tests pass them back with receiveResult, then check what
 * the screen shows, the exits the stub recorded and the vehicle list it still holds.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import static br.com.eldevio.fastcheckout.TesteApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.TesteApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import servico.ServicoMobileWebStub;

@RunWith(RobolectricTestRunner.class)
public class DetalheVeiculoActivityTest {

    /**
     * principal and pedido are kept so a test can hand the detail screen's result back to the
     * activity and request that opened it.
     */
    private Activity principal;
    private ShadowActivity.IntentForResult pedido;

    /**
     * Every test starts logged in as user 5001 on unit 202; the last test logs in again as user
     * 5002.
     */
    @Before
    public void entrar() throws Exception {
        TesteApp.configurar("202", "CDD Sul");
        TesteApp.entrar("joao", "1234");
    }

    @After
    public void fechar() throws Exception {
        TesteApp.fecharTodas();
    }

    /** Searches the plate on the main screen and taps its row, as the gate keeper does. */
    private AppCompatActivity abrirDetalhe(String placa) {
        principal = TesteApp.abrir(new Intent(app(), MainActivity.class));
        RecyclerView lista = principal.findViewById(R.id.recyclerview_id);
        // Waits for the full list first so the typed plate filters loaded data, then for exactly
        // one matching row.
        TesteApp.esperar(() -> lista.getAdapter().getItemCount() > 0);
        ((EditText) principal.findViewById(R.id.editTextUsuario)).setText(placa);
        TesteApp.esperar(() -> lista.getAdapter().getItemCount() == 1);
        // Advances the main looper one second so the filtered row is laid out as a child view
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lista.getChildAt(0).performClick();
        // Takes the for-result request off the queue; its intent both opens the detail screen and
        // later matches the result handed back.
        pedido = shadowOf(principal).getNextStartedActivityForResult();
        return TesteApp.abrir(pedido.intent);
    }

    /**
     * Taps a release button and waits until the progress layout hides, which is when the server
     * call has answered.
     */
    private void liberar(Activity detalhe, int botao) {
        detalhe.findViewById(botao).performClick();
        TesteApp.esperar(() -> !TesteApp.visivel(detalhe, R.id.layoutProgressBar));
    }

    /**
     * Shared check for a finished release: the message text, the drawable resource shown, and the
     * Liberar button hidden.
     */
    private void assertResultado(Activity detalhe, int mensagem, int imagem) {
        assertEquals(app().getString(mensagem), TesteApp.texto(detalhe, R.id.tvMensagem));
        assertEquals(imagem, shadowOf(((ImageView) detalhe.findViewById(R.id.image_siga)).getDrawable()).getCreatedFromResId());
        assertFalse(TesteApp.visivel(detalhe, R.id.btLiberar));
    }

    /**
     * The newest exit the stub recorded; fails with an index error when none was recorded.
     */
    private static ServicoMobileWebStub.Saida ultimaSaida() {
        List<ServicoMobileWebStub.Saida> saidas = ServicoMobileWebStub.saidas();
        return saidas.get(saidas.size() - 1);
    }

    private static String veiculosNoServidor() throws Exception {
        // Asks the stub directly for unit 202's vehicle list; iniciar returns its base address,
        // which ends in a slash.
        URL url = new URL(ServicoMobileWebStub.iniciar() + "WS/Servico.svc/MobileWeb/BuscarListaVeiculos?unidadeNegocio=202");
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mostraOVeiculoECancelarOuASetaFechamELimpamABusca() {
        AppCompatActivity detalhe = abrirDetalhe("KLM3333");
        assertEquals("Detalhes do Veículo - v1.2.0", detalhe.getSupportActionBar().getTitle());
        assertEquals("KLM3333", TesteApp.texto(detalhe, R.id.placaVeiculo));
        assertEquals("Luís Melo", TesteApp.texto(detalhe, R.id.nomeMotorista));
        // User 5001 is not a ponto de apoio user, so the portaria release button stays hidden.
        assertFalse(TesteApp.visivel(detalhe, R.id.btLiberarPortaria));

        detalhe.findViewById(R.id.btCancelar).performClick();
        assertTrue(detalhe.isFinishing());
        // Hands the cancelled result to MainActivity, which must then empty the search field.
        shadowOf(principal).receiveResult(pedido.intent, shadowOf(detalhe).getResultCode(), shadowOf(detalhe).getResultIntent());
        assertEquals("", TesteApp.texto(principal, R.id.editTextUsuario));

        Activity outro = abrirDetalhe("KLM3333");
        Toolbar toolbar = outro.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is found among its ImageButton children; clicking it must
        // also finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(outro.isFinishing());
    }

    @Test
    public void veiculoRastreadoLiberadoSaiDaListaEATelaFechaSozinha() throws Exception {
        Activity detalhe = abrirDetalhe("KLM1111");
        liberar(detalhe, R.id.btLiberar);
        // KLM1111 is released without spot validation: authorized, no motivo shown, removed from
        // the stub's list, and recorded with only placa1, fase 3 and no ponto de apoio.
        assertResultado(detalhe, R.string.autorizado, R.drawable.siga);
        assertFalse(TesteApp.visivel(detalhe, R.id.tvSituacao));
        assertFalse(veiculosNoServidor().contains("KLM1111"));
        ServicoMobileWebStub.Saida saida = ultimaSaida();
        assertEquals("KLM1111", saida.placa1);
        assertEquals("", saida.placa2);
        assertEquals(3, saida.fase);
        assertFalse(saida.utilizaPontoApoio);

        // An authorized screen closes itself on a delay: still open right after, finishing once
        // three seconds of looper time pass.
        assertFalse(detalhe.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(detalhe.isFinishing());
    }

    @Test
    public void veiculoBloqueadoNaoEAutorizadoEMostraOMotivo() {
        Activity detalhe = abrirDetalhe("KLM3333");
        liberar(detalhe, R.id.btLiberar);
        assertResultado(detalhe, R.string.nao_autorizado, R.drawable.pare);
        // A blocked vehicle shows the stub's motivo in tvSituacao and, unlike an authorized one,
        // stays open after three seconds.
        assertEquals("Veículo bloqueado pela fiscalização", TesteApp.texto(detalhe, R.id.tvSituacao));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(detalhe.isFinishing());
    }

    @Test
    public void servidorForaDoArOuSemRedeAvisamEMantemOsBotoes() {
        Activity detalhe = abrirDetalhe("KLM3333");
        // A stopped stub gives the connection toast and no network gives a snackbar; both keep the
        // buttons for another try.
        ServicoMobileWebStub.parar();
        liberar(detalhe, R.id.btLiberar);
        assertEquals("Verifique sua conexão com a internet", ShadowToast.getTextOfLatestToast());
        assertTrue(TesteApp.visivel(detalhe, R.id.btLiberar));

        TesteApp.semRede();
        detalhe.findViewById(R.id.btLiberar).performClick();
        assertEquals(app().getString(R.string.no_connection), TesteApp.snackbar(detalhe));
        assertTrue(TesteApp.visivel(detalhe, R.id.layoutBotoes));
    }

    /** Liberar on an untracked vehicle: the server asks for spot validation, which opens. */
    private Activity validacaoSpot(Activity detalhe) {
        // Used on vehicles the stub treats as untracked: the tap leads the detail screen to start
        // ValidacaoSpotActivity for result.
        detalhe.findViewById(R.id.btLiberar).performClick();
        TesteApp.esperar(() -> ValidacaoSpotActivity.class.getName().equals(
                shadowOf(detalhe).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return TesteApp.abrir(shadowOf(detalhe).getNextStartedActivityForResult().intent);
    }

    private void devolver(Activity detalhe, Activity spot) {
        // The spot screen's own starting intent identifies which request its result answers.
        Intent pedidoSpot = spot.getIntent();
        shadowOf(detalhe).receiveResult(pedidoSpot, shadowOf(spot).getResultCode(), shadowOf(spot).getResultIntent());
    }

    @Test
    public void naoRastreadoPassaPelaValidacaoSpotEComOCpfDigitadoELiberado() throws Exception {
        Activity detalhe = abrirDetalhe("KLM2222");
        Activity spot = validacaoSpot(detalhe);
        // The received plate is shown masked as KLM-2222 and locked; typed CPF and plate are
        // masked as typed, but the stub receives the raw digits, e.g. 123.456.789-01 arrives as
        // 12345678901.
        assertEquals("KLM-2222", TesteApp.texto(spot, R.id.editText1));
        assertFalse(spot.findViewById(R.id.editText1).isEnabled());
        ((EditText) spot.findViewById(R.id.editText4)).setText("12345678901");
        ((EditText) spot.findViewById(R.id.editText2)).setText("ABC1234");
        assertEquals("123.456.789-01", TesteApp.texto(spot, R.id.editText4));
        assertEquals("ABC-1234", TesteApp.texto(spot, R.id.editText2));
        spot.findViewById(R.id.button1).performClick();
        assertTrue(spot.isFinishing());

        devolver(detalhe, spot);
        TesteApp.esperar(() -> TesteApp.visivel(detalhe, R.id.tvMensagem));
        assertResultado(detalhe, R.string.autorizado, R.drawable.siga);
        ServicoMobileWebStub.Saida saida = ultimaSaida();
        assertEquals("12345678901", saida.cpfMot);
        assertEquals("KLM2222", saida.placa1);
        assertEquals("ABC1234", saida.placa2);
        assertEquals("", saida.placa3);
        // Spot-validated exits record fase 6, against 3 for the tracked vehicle above.
        assertEquals(6, saida.fase);
        assertFalse(veiculosNoServidor().contains("KLM2222"));
    }

    @Test
    public void semPlacaRecebidaAValidacaoSpotDevolveAPlacaDigitada() {
        // With an empty placa1 extra the plate field is editable, and confirming returns the typed
        // plate as the placa1 result extra.
        Activity spot = TesteApp.abrir(new Intent(app(), ValidacaoSpotActivity.class).putExtra("placa1", ""));
        assertTrue(spot.findViewById(R.id.editText1).isEnabled());
        ((EditText) spot.findViewById(R.id.editText1)).setText("ABC1234");
        spot.findViewById(R.id.button1).performClick();
        assertEquals("ABC1234", shadowOf(spot).getResultIntent().getStringExtra("placa1"));
    }

    @Test
    public void cancelarAValidacaoSpotNaoEnviaNadaEMantemOsBotoes() {
        Activity detalhe = abrirDetalhe("KLM5555");
        Activity spot = validacaoSpot(detalhe);
        // Exits are counted before cancelling so the check after a second of looper time proves
        // nothing new was sent.
        int saidas = ServicoMobileWebStub.saidas().size();
        spot.findViewById(R.id.button2).performClick();
        devolver(detalhe, spot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(saidas, ServicoMobileWebStub.saidas().size());
        assertTrue(TesteApp.visivel(detalhe, R.id.btLiberar));
        assertFalse(TesteApp.visivel(detalhe, R.id.tvMensagem));
    }

    @Test
    public void usuarioDoPontoDeApoioLiberaPelaPortariaOuVeARecusaDoServidor() {
        // User 5002 is a ponto de apoio user: the portaria button shows, a blocked vehicle answers
        // with a toast carrying its motivo and keeps the button, and KLM4444 is authorized with
        // fase 6, utilizaPontoApoio set and idUsuario 5002.
        TesteApp.entrar("maria", "abcd");
        Activity bloqueado = abrirDetalhe("KLM3333");
        assertTrue(TesteApp.visivel(bloqueado, R.id.btLiberarPortaria));
        liberar(bloqueado, R.id.btLiberarPortaria);
        assertEquals("Veículo bloqueado pela fiscalização", ShadowToast.getTextOfLatestToast());
        assertTrue(TesteApp.visivel(bloqueado, R.id.btLiberarPortaria));

        Activity detalhe = abrirDetalhe("KLM4444");
        liberar(detalhe, R.id.btLiberarPortaria);
        assertResultado(detalhe, R.string.autorizado, R.drawable.siga);
        assertFalse(TesteApp.visivel(detalhe, R.id.btLiberarPortaria));
        ServicoMobileWebStub.Saida saida = ultimaSaida();
        assertEquals("KLM4444", saida.placa1);
        assertEquals(6, saida.fase);
        assertTrue(saida.utilizaPontoApoio);
        assertEquals("5002", saida.idUsuario);
    }
}
