/*
 * Robolectric tests for ConfiguracaoServidorActivity: each opens the screen through
 * TesteApp.abrir, picks a server option, types an address and taps save, then checks the address
 * and environment number left in FastCheckoutPreferences and the activity started next. The @After
 * hook ends the opened activities and restarts the stub.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import static br.com.eldevio.fastcheckout.TesteApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.TesteApp;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servico.ServicoMobileWebStub;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoServidorActivityTest {

    private Activity abrir() {
        return TesteApp.abrir(new Intent(app(), ConfiguracaoServidorActivity.class));
    }

    /**
     * Returns the stored address whether or not the save was accepted, which lets the refusal test
     * assert it stayed empty.
     */
    private String salvarCom(Activity tela, int opcao, String endereco) {
        tela.findViewById(opcao).performClick();
        ((TextView) tela.findViewById(R.id.editTextEnderecoServidor)).setText(endereco);
        tela.findViewById(R.id.btSalvarConfig).performClick();
        return FastCheckoutPreferences.obterEnderecoServidor(app());
    }

    @After
    public void fechar() throws Exception {
        TesteApp.fecharTodas();
    }

    @Test
    public void outroSalvaOEnderecoDigitadoEAbreAUnidadeOuOLogin() throws Exception {
        String stub = ServicoMobileWebStub.iniciar();
        Activity tela = abrir();
        tela.findViewById(R.id.optOutro).performClick();
        assertTrue(TesteApp.visivel(tela, R.id.inputLayoutServidor));

        assertEquals(stub, salvarCom(tela, R.id.optOutro, stub.replace("http://", "").replace("/", "")));
        // Outro is stored as environment 0, the two fixed servers as 1 and 2, and nothing saved
        // reads as -1.
        assertEquals(0, FastCheckoutPreferences.obterAmbienteServidor(app()));
        assertEquals(ConfiguracaoUnidadeNegocioActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());

        // With a unit code now saved, the same save skips the unit screen and opens LoginActivity
        // directly.
        FastCheckoutPreferences.salvarUnidadeNegocioCodigo(app(), "101");
        Activity outra = abrir();
        salvarCom(outra, R.id.optOutro, stub);
        assertEquals(LoginActivity.class.getName(), shadowOf(outra).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servidoresFixosSalvamSeusEnderecosESeusNumeros() {
        Activity tela = abrir();
        // A fixed option ignores the typed text: an empty string still stores that server's own
        // URL and the address field stays hidden.
        assertEquals("https://app.fleet.example/", salvarCom(tela, R.id.optAmbev, ""));
        assertFalse(TesteApp.visivel(tela, R.id.inputLayoutServidor));
        assertEquals(1, FastCheckoutPreferences.obterAmbienteServidor(app()));

        assertEquals("https://revenda-app.fleet.example/", salvarCom(abrir(), R.id.optRevenda, ""));
        assertEquals(2, FastCheckoutPreferences.obterAmbienteServidor(app()));
    }

    @Test
    public void semEscolhaOuComEnderecoVazioAvisaENaoSalva() {
        Activity tela = abrir();
        tela.findViewById(R.id.btSalvarConfig).performClick();
        assertEquals(app().getString(R.string.selecione_um_servidor), ShadowToast.getTextOfLatestToast());

        assertEquals("", salvarCom(tela, R.id.optOutro, "   "));
        assertEquals(app().getString(R.string.endereco_invalido), ShadowToast.getTextOfLatestToast());
        // Clearing toasts first makes the next check prove a new invalid-address toast appeared
        // rather than rereading the previous one.
        ShadowToast.reset();
        assertEquals("", salvarCom(tela, R.id.optOutro, "localhost:"));
        assertEquals(app().getString(R.string.endereco_invalido), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, FastCheckoutPreferences.obterAmbienteServidor(app()));
        assertNull(shadowOf(tela).getNextStartedActivity());
    }
}
