/*
 * Robolectric tests for LoginActivity with the stub as server and unit 101 saved before each test:
 * entrarCom opens a fresh login screen, fills both fields and taps Autenticar without waiting, so
 * each test waits for its own sign of the answer, a stored login, a dialog or a snackbar.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import static br.com.eldevio.fastcheckout.TesteApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.TesteApp;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void configurar() throws Exception {
        TesteApp.configurar("101", "CDD Norte");
    }

    @After
    public void fechar() throws Exception {
        TesteApp.fecharTodas();
    }

    private Activity entrarCom(String usuario, String senha) {
        Activity tela = TesteApp.abrir(new Intent(app(), LoginActivity.class));
        ((TextView) tela.findViewById(R.id.editTextUsuario)).setText(usuario);
        ((TextView) tela.findViewById(R.id.editTextSenha)).setText(senha);
        tela.findViewById(R.id.btAutenticar).performClick();
        return tela;
    }

    @Test
    public void mostraVersaoEUnidadeQueLevaDeVoltaAEscolhaDaUnidade() {
        Activity tela = TesteApp.abrir(new Intent(app(), LoginActivity.class));
        // The screen shows the app version and the saved unit name; tapping the name reopens unit
        // selection.
        assertEquals("1.2.0", TesteApp.texto(tela, R.id.txtVersao));
        assertEquals("CDD Norte", TesteApp.texto(tela, R.id.txtUnidadeNegocio));
        tela.findViewById(R.id.txtUnidadeNegocio).performClick();
        assertEquals(ConfiguracaoUnidadeNegocioActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usuarioAceitoSalvaASessaoEAbreATelaPrincipal() {
        // Surrounding spaces in the user name are trimmed before it is stored.
        Activity tela = entrarCom(" joao ", "1234");
        TesteApp.esperar(() -> FastCheckoutPreferences.obterLoggedStatus(app()));
        // An accepted login stores a session ID, the user ID 5001, the name, the password and the
        // ponto de apoio flag, false for this user.
        assertNotEquals("", FastCheckoutPreferences.obterSessionID(app()));
        assertEquals("5001", FastCheckoutPreferences.obterUsuarioID(app()));
        assertEquals("joao", FastCheckoutPreferences.obterNomeUsuario(app()));
        assertEquals("1234", FastCheckoutPreferences.obterSenhaUsuario(app()));
        assertFalse(FastCheckoutPreferences.obterFastCheckoutPontoApoio(app()));
        assertEquals(MainActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recusaDoServidorMostraSuaMensagem() {
        entrarCom("joao", "errada");
        // The refusal is shown in a dialog whose message is the stub's text, and the logged-in
        // flag stays false.
        TesteApp.esperar(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Senha inválida", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        assertFalse(FastCheckoutPreferences.obterLoggedStatus(app()));
    }

    @Test
    public void camposVaziosOuSemRedeAvisamENaoEnviam() {
        // A user name of only spaces counts as empty, as does an empty password; each gets its own
        // snackbar.
        assertEquals("Informe o nome do Usuário", TesteApp.snackbar(entrarCom(" ", "1234")));
        assertEquals("Informe a Senha", TesteApp.snackbar(entrarCom("joao", "")));
        // With no active network the login shows the no-connection snackbar and the progress bar
        // stays hidden.
        TesteApp.semRede();
        Activity tela = entrarCom("joao", "1234");
        assertEquals(app().getString(R.string.no_connection), TesteApp.snackbar(tela));
        assertFalse(TesteApp.visivel(tela, R.id.progress_bar));
    }
}
