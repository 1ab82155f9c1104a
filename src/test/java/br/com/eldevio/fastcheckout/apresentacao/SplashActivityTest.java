/*
 * Robolectric test of where the splash screen sends the user as setup is completed step by step.
 * Each helper call starts a fresh SplashActivity, and the values saved between assertions add up,
 * so the order server address, unit code, login status is required.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String proximaTela() {
        // setup() creates, starts and resumes the activity; if no activity is started,
        // getNextStartedActivity gives null and the chain throws, failing the test.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void abreServidorUnidadeLoginOuPrincipalConformeODadoSalvo() {
        // Expects that no server address is saved yet.
        assertEquals(ConfiguracaoServidorActivity.class.getName(), proximaTela());

        FastCheckoutPreferences.salvarEnderecoServidor(RuntimeEnvironment.getApplication(), "http://localhost:1/");
        assertEquals(ConfiguracaoUnidadeNegocioActivity.class.getName(), proximaTela());

        FastCheckoutPreferences.salvarUnidadeNegocioCodigo(RuntimeEnvironment.getApplication(), "101");
        assertEquals(LoginActivity.class.getName(), proximaTela());

        FastCheckoutPreferences.salvarLoggedStatus(RuntimeEnvironment.getApplication(), true);
        assertEquals(MainActivity.class.getName(), proximaTela());
    }
}
