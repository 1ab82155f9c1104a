package br.com.eldevio.fastcheckout;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.eldevio.fastcheckout.network.Ambientes;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servico.ServicoMobileWebStub;

/** What the app's tests share: the stub's address, a login through LoginActivity, waiting. */
public final class TesteApp {

    private static final List<ActivityController<?>> abertas = new ArrayList<>();

    private TesteApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves the stub as the server (Ambientes.OUTRO) and, when given, a business unit. */
    public static void configurar(String codigoUnidade, String nomeUnidade) throws Exception {
        FastCheckoutPreferences.salvarEnderecoServidor(app(), ServicoMobileWebStub.iniciar());
        FastCheckoutPreferences.salvarAmbienteServidor(app(), Ambientes.OUTRO);
        if (codigoUnidade != null) {
            FastCheckoutPreferences.salvarUnidadeNegocioCodigo(app(), codigoUnidade);
            FastCheckoutPreferences.salvarUnidadeNegocioNome(app(), nomeUnidade);
        }
    }

    /** Logs in through the login screen, as a user would; fails unless the stub accepts. */
    public static void entrar(String usuario, String senha) {
        Activity login = abrir(new Intent(app(), br.com.eldevio.fastcheckout.apresentacao.LoginActivity.class));
        ((TextView) login.findViewById(R.id.editTextUsuario)).setText(usuario);
        ((TextView) login.findViewById(R.id.editTextSenha)).setText(senha);
        String sessaoAnterior = FastCheckoutPreferences.obterSessionID(app());
        login.findViewById(R.id.btAutenticar).performClick();
        esperar(() -> !sessaoAnterior.equals(FastCheckoutPreferences.obterSessionID(app())));
        shadowOf(login).getNextStartedActivity();
    }

    /** Builds, starts and shows the activity the intent names; fecharTodas ends it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T abrir(Intent intent) {
        try {
            Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(classe, intent).setup();
            abertas.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the activities that abrir opened, and has the stub listen again if a test stopped it. */
    public static void fecharTodas() throws Exception {
        for (ActivityController<?> controller : abertas) {
            controller.pause().stop().destroy();
        }
        abertas.clear();
        ServicoMobileWebStub.iniciar();
    }

    public static void semRede() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("a condição não se cumpriu a tempo");
    }

    public static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar that the activity shows, once it shows one. */
    public static String snackbar(Activity activity) {
        esperar(() -> activity.findViewById(R.id.snackbar_text) != null);
        return texto(activity, R.id.snackbar_text);
    }

    public static boolean visivel(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
