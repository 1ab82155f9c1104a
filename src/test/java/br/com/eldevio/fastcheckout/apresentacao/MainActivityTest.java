/*
 * Robolectric tests for MainActivity, logged in as user 5001 on unit 101 through the stub before
 * each test. abrir opens the screen and keeps its RecyclerView, abrirComALista waits for the
 * stub's three vehicles, and linhas reads plate and driver from each laid-out row. Tests drive the
 * search field, row taps and the navigation menu, then check the rows, the stored preferences, the
 * toasts or snackbars and the activity started next.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import static br.com.eldevio.fastcheckout.TesteApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.TesteApp;
import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;
import br.com.eldevio.fastcheckout.network.VolleySingleton;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import servico.ServicoMobileWebStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppCompatActivity tela;
    private RecyclerView lista;

    @Before
    public void entrar() throws Exception {
        TesteApp.configurar("101", "CDD Norte");
        TesteApp.entrar("joao", "1234");
    }

    @After
    public void fechar() throws Exception {
        TesteApp.fecharTodas();
    }

    private void abrir() {
        tela = TesteApp.abrir(new Intent(app(), MainActivity.class));
        lista = tela.findViewById(R.id.recyclerview_id);
    }

    private void abrirComALista() {
        abrir();
        TesteApp.esperar(() -> lista.getAdapter().getItemCount() == 3);
    }

    /** Plate and driver of each row the list shows. */
    private List<String> linhas() {
        // RecyclerView children exist only for laid-out rows, so two seconds of looper time are
        // run before reading them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            linhas.add(((TextView) linha.findViewById(R.id.placa)).getText() + " " + ((TextView) linha.findViewById(R.id.motorista)).getText());
        }
        return linhas;
    }

    /**
     * Triggers the drawer item directly through its Menu, without opening the drawer.
     */
    private void menu(int item) {
        ((NavigationView) tela.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private void esperarToast(String texto) {
        TesteApp.esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mostraUsuarioEOsVeiculosQueAguardamSaidaNaUnidade() {
        abrirComALista();
        assertEquals("Fast Checkout - v1.2.0", tela.getSupportActionBar().getTitle());
        assertEquals("joao", TesteApp.texto(tela, R.id.watcher_name));
        assertTrue(TesteApp.visivel(tela, R.id.placa_content));
        assertFalse(TesteApp.visivel(tela, R.id.empty_content));
        assertEquals(Arrays.asList("ABC1234 Carlos Souza", "ABD5678 Ana Lima", "XYZ9012 Pedro Alves"), linhas());

        // Choosing the current item again must keep the same fragment instance rather than
        // replacing it.
        Fragment lista = tela.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        menu(R.id.navdrawer_fast_checkout);
        assertSame(lista, tela.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void buscaPorParteDaPlacaFiltraEOIconeOuOCampoVazioTrazemTudoDeVolta() {
        abrirComALista();
        EditText busca = tela.findViewById(R.id.editTextUsuario);
        // Typing ab matches ABC1234 and ABD5678 but not XYZ9012, so case is ignored; the clear
        // icon appears at DRAWABLE_RIGHT while text is present.
        busca.setText("ab");
        TesteApp.esperar(() -> lista.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("ABC1234 Carlos Souza", "ABD5678 Ana Lima"), linhas());
        assertNotNull(busca.getCompoundDrawables()[FastCheckoutFragment.DRAWABLE_RIGHT]);

        // Pending starts are cleared first so the null check proves that a row tapped right after
        // emptying the field opens nothing.
        shadowOf(tela).clearNextStartedActivities();
        busca.setText("");
        lista.getChildAt(0).performClick();
        assertNull(shadowOf(tela).getNextStartedActivityForResult());
        // Emptying the field brings back all three rows without waiting and removes the clear
        // icon.
        assertEquals(3, lista.getAdapter().getItemCount());
        assertNull(busca.getCompoundDrawables()[FastCheckoutFragment.DRAWABLE_RIGHT]);

        busca.setText("z9");
        TesteApp.esperar(() -> lista.getAdapter().getItemCount() == 1);
        // An ACTION_UP just inside the right edge lands on the clear icon, which empties the field
        // and restores the three rows.
        busca.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, busca.getRight() - 1, 1, 0));
        assertEquals("", busca.getText().toString());
        assertEquals(3, linhas().size());
    }

    @Test
    public void tocarNumaLinhaAbreODetalheDoVeiculo() {
        abrirComALista();
        linhas();
        lista.getChildAt(1).performClick();
        // Row 1 is ABD5678, passed to DetalheVeiculoActivity as the Serializable veiculoModel
        // extra.
        Intent detalhe = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(DetalheVeiculoActivity.class.getName(), detalhe.getComponent().getClassName());
        assertEquals("ABD5678", ((VeiculoModel) detalhe.getSerializableExtra("veiculoModel")).Placa);
    }

    @Test
    public void sairLimpaOLoginMantemServidorEUnidadeEAbreOLogin() throws Exception {
        abrir();
        // Logout clears the login flag, session and password but keeps the unit and server
        // address, then opens login and finishes.
        menu(R.id.navdrawer_logout);
        assertFalse(FastCheckoutPreferences.obterLoggedStatus(app()));
        assertEquals("", FastCheckoutPreferences.obterSessionID(app()));
        assertEquals("", FastCheckoutPreferences.obterSenhaUsuario(app()));
        assertEquals("101", FastCheckoutPreferences.obterUnidadeNegocioCodigo(app()));
        assertEquals(ServicoMobileWebStub.iniciar(), FastCheckoutPreferences.obterEnderecoServidor(app()));
        assertEquals(LoginActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void sairSemRedeAvisaENaoLimpaNada() {
        abrir();
        // Without a network, logout shows the no-connection snackbar and leaves the session in
        // place.
        TesteApp.semRede();
        menu(R.id.navdrawer_logout);
        assertEquals(app().getString(R.string.no_connection), TesteApp.snackbar(tela));
        assertTrue(FastCheckoutPreferences.obterLoggedStatus(app()));
        assertFalse(tela.isFinishing());
    }

    @Test
    public void listaVaziaServidorForaDoArOuSemRedeMostramSuasMensagens() {
        // Unit 999 gets zero rows from the stub, an empty answer that must raise no toast.
        FastCheckoutPreferences.salvarUnidadeNegocioCodigo(app(), "999");
        abrir();
        TesteApp.esperar(() -> TesteApp.visivel(tela, R.id.placa_content));
        assertEquals(0, lista.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Each later abrir builds another MainActivity: a stopped stub yields the connection
        // toast, and no active network the no-connection one.
        ServicoMobileWebStub.parar();
        abrir();
        esperarToast("Verifique sua conexão com a internet");

        TesteApp.semRede();
        abrir();
        esperarToast("Sem conexão com a internet");
    }

    @Test
    public void respostaQueChegaDepoisDeSairDaTelaEDescartada() throws Exception {
        // The listener records the last event from the shared Volley queue and is removed at the
        // end so it does not outlive this test.
        AtomicInteger ultimoEvento = new AtomicInteger(-1);
        RequestQueue.RequestEventListener ouvinte = (pedido, evento) -> ultimoEvento.set(evento);
        VolleySingleton.getInstance().getRequestQueue().addRequestEventListener(ouvinte);
        int porta = new URL(ServicoMobileWebStub.iniciar()).getPort();
        ServicoMobileWebStub.parar();
        // The stub is stopped and its port taken by a bare ServerSocket that accepts the list
        // request but never answers.
        try (ServerSocket servidorLento = new ServerSocket(porta, 1, InetAddress.getLoopbackAddress())) {
            servidorLento.setSoTimeout(10_000);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Socket pedido = servidorLento.accept();
            // The screen is destroyed while the request waits; only then is the socket closed, so
            // the request fails after the screen is gone.
            controller.pause().stop().destroy();
            pedido.close();
        }
        // Passing requires the queue to report REQUEST_FINISHED without the late error crashing
        // the destroyed screen.
        TesteApp.esperar(() -> ultimoEvento.get() == RequestQueue.RequestEvent.REQUEST_FINISHED);
        VolleySingleton.getInstance().getRequestQueue().removeRequestEventListener(ouvinte);
    }
}
