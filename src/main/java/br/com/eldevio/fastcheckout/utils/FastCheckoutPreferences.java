/*
 * Static helpers that keep the login session, user data and server settings in the app's default
 * SharedPreferences, one key per setting, with no state of their own. Each getter opens that store
 * and returns the saved value or a fallback: an empty string for text, false for flags and -1 for
 * the server environment. Each setter writes a single key through an editor and applies it.
 * limparPreferencias removes the user and session keys but keeps the server address, the server
 * environment and both business unit keys.
 */
package br.com.eldevio.fastcheckout.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FastCheckoutPreferences {

    //Construtor privado evitando que a classe seja instanciada
    private FastCheckoutPreferences(){

    }

    //endereco do servidor a ser acessado
    private static final String ENDERECO_SERVIDOR = "enderecoServidor";

    //Flag que indica o ambiente do servidor
    private static final String AMBIENTE_SERVIDOR = "ambienteServidor";

    //Unidade de negocio atual
    private static final String UNIDADE_NEGOCIO_NOME = "nomeUnidadeNegocio";

    //Codigo unidade de negocio atual
    private static final String UNIDADE_NEGOCIO_CODIGO = "codigoUnidadeNegocio";

    //Ultimo usuario logado
    private static final String ULTIMO_USUARIO = "UltimoUsuario";

    //ID de sessao
    private static final String SESSION_ID = "SessionID";

    //FastCheckout por ponto de apoio
    private static final String FAST_CHECKOUT_PONTO_APOIO = "FastCheckout";

    //Senha
    private static final String SENHA_USUARIO = "senha";

    //ID do usuario logado
    private static final String ID_USUARIO = "idUsuario";

    //Usuario logado na aplicacao
    private static final String IS_LOGGED = "is_logged";

    /**
     * Every accessor goes through here, so all these keys share the app's single default
     * preferences file with any other code that uses PreferenceManager defaults, and their names
     * must not clash with keys stored there.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String obterUnidadeNegocioNome(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // Returns "" until a name is saved, and the name survives limparPreferencias because that
        // method does not remove this key.
        return preferences.getString(UNIDADE_NEGOCIO_NOME, "");
    }

    public static void salvarUnidadeNegocioNome(Context context, String nomeUnidadeNegocio){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UNIDADE_NEGOCIO_NOME, nomeUnidadeNegocio);
        // apply() updates the in-memory values at once, so a getter called right after sees the
        // new value, but it writes to disk in the background and reports no failure; commit()
        // would block and return a boolean instead.
        editor.apply();
    }

    public static String obterUnidadeNegocioCodigo(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // Like the unit name, the code stays saved after limparPreferencias and falls back to ""
        // only when it was never saved.
        return preferences.getString(UNIDADE_NEGOCIO_CODIGO, "");
    }

    public static void salvarUnidadeNegocioCodigo(Context context, String codigoUnidadeNegocio){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UNIDADE_NEGOCIO_CODIGO, codigoUnidadeNegocio);
        editor.apply();
    }


    public static String obterNomeUsuario(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // Reads "" both before the first save and after limparPreferencias removes this key.
        return preferences.getString(ULTIMO_USUARIO, "");
    }

    public static void salvarNomeUsuario(Context context, String nomeUsuario){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ULTIMO_USUARIO, nomeUsuario);
        editor.apply();
    }

    public static String obterSessionID(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // An empty result means no session is stored, for example after limparPreferencias has
        // run.
        return preferences.getString(SESSION_ID, "");
    }

    public static void salvarSessionID(Context context, String sessionId){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID, sessionId);
        editor.apply();
    }

    public static boolean obterFastCheckoutPontoApoio(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // Yields false when the flag was never saved or was removed by limparPreferencias.
        return preferences.getBoolean(FAST_CHECKOUT_PONTO_APOIO, false);
    }

    public static void salvarFastCheckoutPontoApoio(Context context, boolean fastCheckoutPontoApoio){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FAST_CHECKOUT_PONTO_APOIO, fastCheckoutPontoApoio);
        editor.apply();
    }

    public static String obterSenhaUsuario(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // Falls back to "" when nothing is stored or after limparPreferencias removes the key.
        return preferences.getString(SENHA_USUARIO, "");
    }

    public static void salvarSenhaUsuario(Context context, String senhaUsuario){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SENHA_USUARIO, senhaUsuario);
        editor.apply();
    }

    public static String obterUsuarioID(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // The id is kept as text, and "" means no id is stored.
        return preferences.getString(ID_USUARIO, "");
    }

    public static void salvarUsuarioID(Context context, String idUsuario){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ID_USUARIO, idUsuario);
        editor.apply();
    }

    public static boolean obterLoggedStatus(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // Gives false both before the first login is saved and after limparPreferencias, so
        // callers cannot tell those two cases apart.
        return preferences.getBoolean(IS_LOGGED, false);
    }

    public static void salvarLoggedStatus(Context context, boolean isLogged){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_LOGGED, isLogged);
        editor.apply();
    }

    public static String obterEnderecoServidor(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // The address is not cleared by limparPreferencias, so it stays set across a logout.
        return preferences.getString(ENDERECO_SERVIDOR, "");
    }

    public static void salvarEnderecoServidor(Context context, String enderecoServidor){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ENDERECO_SERVIDOR, enderecoServidor);
        editor.apply();
    }

    public static int obterAmbienteServidor(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        // -1 comes back only when the key is absent, so it marks an environment that was never
        // chosen, unless a caller saved -1 itself.
        return preferences.getInt(AMBIENTE_SERVIDOR, -1);
    }

    public static void salvarAmbienteServidor(Context context, int ambienteServidor){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AMBIENTE_SERVIDOR, ambienteServidor);
        editor.apply();
    }

    /**
     * Each remove uses its own editor and its own apply, so the six keys are removed one after
     * another rather than in one batch.
     */
    public static void limparPreferencias(Context context){
        SharedPreferences preferences = FastCheckoutPreferences.getSharedPreferences(context);
        preferences.edit().remove(ULTIMO_USUARIO).apply();
        preferences.edit().remove(SESSION_ID).apply();
        preferences.edit().remove(FAST_CHECKOUT_PONTO_APOIO).apply();
        preferences.edit().remove(SENHA_USUARIO).apply();
        preferences.edit().remove(ID_USUARIO).apply();
        preferences.edit().remove(IS_LOGGED).apply();
    }
}
