/*
 * Sends the login call as a GET whose query string carries the encoded password, user and business
 * unit, and hands the raw reply text or the error to the caller's listeners. A single lazily
 * created instance does the work, and it fetches the shared queue from VolleySingleton on every
 * send.
 */
package br.com.eldevio.fastcheckout.network.requests;

import android.net.Uri;

import br.com.eldevio.fastcheckout.comm.WSDLSaidaPortaria;
import br.com.eldevio.fastcheckout.network.VolleySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.TimeUnit;

public class AutenticacaoRequest {
  private static AutenticacaoRequest instance;
  private VolleySingleton mVolleySingleton;
  private RequestQueue mRequestQueue;

  private AutenticacaoRequest() {
  }

  public static void sendRequest(final String senha, final String usuario, final String unidadeNegocio, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    if (instance == null) {
      instance = new AutenticacaoRequest();
    }
    instance.send(senha, usuario, unidadeNegocio, listener, errorListener);
  }

  private void send(final String senha, final String usuario, final String unidadeNegocio, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    // Uri.encode stops characters such as & or = inside the values from breaking the query string.
    String url = WSDLSaidaPortaria.AUTENTICACAO +
        "?senha=" + Uri.encode(senha) +
        "&usuario=" + Uri.encode(usuario) +
        "&unidadeNegocio=" + Uri.encode(unidadeNegocio);

    mVolleySingleton = VolleySingleton.getInstance();
    mRequestQueue = mVolleySingleton.getRequestQueue();

    StringRequest autenticacaoRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);

    // Sets a 60 000 ms timeout, no retries and a zero backoff multiplier, so a timed-out call
    // fails once instead of being resent.
    autenticacaoRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 0, 0));
    mRequestQueue.add(autenticacaoRequest);
  }
}
