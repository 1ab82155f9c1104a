/*
 * Robolectric tests for ConfiguracaoUnidadeNegocioActivity against the stub server:
 * TesteApp.configurar points preferences at the stub and optionally saves a unit, abrir opens the
 * screen and keeps its Spinner, and each test waits for the save or retry button to show before
 * checking the list, the stored unit and the next activity.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import static br.com.eldevio.fastcheckout.TesteApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.TesteApp;
import br.com.eldevio.fastcheckout.dominio.model.UnidadeNegocioModel;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servico.ServicoMobileWebStub;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoUnidadeNegocioActivityTest {

    private Activity tela;
    private Spinner unidades;

    private void abrir() {
        tela = TesteApp.abrir(new Intent(app(), ConfiguracaoUnidadeNegocioActivity.class));
        unidades = tela.findViewById(R.id.SpUnidadesNegocio);
    }

    @After
    public void fechar() throws Exception {
        TesteApp.fecharTodas();
    }

    @Test
    public void listaAsUnidadesDoServidorComASalvaEscolhidaESalvaAOutraEscolhida() throws Exception {
        TesteApp.configurar("202", "CDD Sul");
        abrir();
        // The unit list loads asynchronously, so the save button turning visible is what marks it
        // as loaded.
        TesteApp.esperar(() -> TesteApp.visivel(tela, R.id.btSalvarConfig));
        // Three entries: the placeholder at position 0 plus the two units the stub returns.
        assertEquals(3, unidades.getCount());
        assertEquals("-- Selecione uma unidade --", ((UnidadeNegocioModel) unidades.getItemAtPosition(0)).Nome);
        assertEquals("CDD Sul", ((UnidadeNegocioModel) unidades.getSelectedItem()).Nome);

        // Position 1 is CDD Norte, code 101, which is saved and also sent to LoginActivity as the
        // codigoUnidadeNegocio extra.
        unidades.setSelection(1);
        tela.findViewById(R.id.btSalvarConfig).performClick();
        assertEquals("101", FastCheckoutPreferences.obterUnidadeNegocioCodigo(app()));
        assertEquals("CDD Norte", FastCheckoutPreferences.obterUnidadeNegocioNome(app()));
        Intent login = shadowOf(tela).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("101", login.getStringExtra("codigoUnidadeNegocio"));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void aPrimeiraEntradaPedeQueSeEscolhaUmaUnidade() throws Exception {
        TesteApp.configurar(null, null);
        abrir();
        TesteApp.esperar(() -> TesteApp.visivel(tela, R.id.btSalvarConfig));
        // Without a saved unit the placeholder stays selected; saving it shows a snackbar and
        // leaves the stored code empty.
        assertEquals(0, unidades.getSelectedItemPosition());
        tela.findViewById(R.id.btSalvarConfig).performClick();
        assertEquals(app().getString(R.string.selecione_uma_unidade_de_negocio), TesteApp.snackbar(tela));
        assertEquals("", FastCheckoutPreferences.obterUnidadeNegocioCodigo(app()));
    }

    @Test
    public void servidorForaDoArMostraOErroETentarNovamenteRecarrega() throws Exception {
        TesteApp.configurar(null, null);
        // Stopping the stub before the screen opens makes the first load fail, showing the
        // connection toast and the retry button instead of save.
        ServicoMobileWebStub.parar();
        abrir();
        TesteApp.esperar(() -> TesteApp.visivel(tela, R.id.btTentarNovamente));
        assertEquals(app().getString(R.string.verifique_conexao_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(TesteApp.visivel(tela, R.id.btSalvarConfig));

        // After the stub listens again, retry must load the same three entries.
        ServicoMobileWebStub.iniciar();
        tela.findViewById(R.id.btTentarNovamente).performClick();
        TesteApp.esperar(() -> TesteApp.visivel(tela, R.id.btSalvarConfig));
        assertEquals(3, unidades.getCount());
    }
}
