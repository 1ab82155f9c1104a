/*
 * Static check for whether the active network is connected, read from the ConnectivityManager
 * system service; the private constructor blocks instances.
 */
package br.com.eldevio.fastcheckout.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConectividadeUtil {

    //Construtor privado evitando que a classe seja instanciada
    private ConectividadeUtil(){

    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network gives false instead of failing.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
