/*
 * Fetches the list of business units with a GET that takes no parameters, sent to the
 * BUSCAR_LISTA_UNIDADES_NEGOCIO endpoint, and passes the reply text or the error to the caller's
 * listeners. A single lazily created instance adds the request to the queue from VolleySingleton,
 * with a 60 s timeout and no retries.
 */
package br.com.eldevio.fastcheckout.network.requests;

import br.com.eldevio.fastcheckout.comm.WSDLSaidaPortaria;
import br.com.eldevio.fastcheckout.network.CustomStringRequest;
import br.com.eldevio.fastcheckout.network.VolleySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.concurrent.TimeUnit;

public class UnidadeNegocioRequest {
  private static UnidadeNegocioRequest instance;
  private VolleySingleton mVolleySingleton;
  private RequestQueue mRequestQueue;

  private UnidadeNegocioRequest() {
  }

  public static void sendRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
    if (instance == null) {
      instance = new UnidadeNegocioRequest();
    }
    instance.send(listener, errorListener);
  }

  private void send(Response.Listener<String> listener, Response.ErrorListener errorListener) {
    // The URL needs no query string, so the constant is used as it is, and it carries the server
    // address captured when WSDLSaidaPortaria was initialized.
    String url = WSDLSaidaPortaria.BUSCAR_LISTA_UNIDADES_NEGOCIO;

    mVolleySingleton = VolleySingleton.getInstance();
    mRequestQueue = mVolleySingleton.getRequestQueue();

    CustomStringRequest unidadeNegocioRequest = new CustomStringRequest(Request.Method.GET, url,
        listener, errorListener);

    unidadeNegocioRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60),
        0, 0));
    mRequestQueue.add(unidadeNegocioRequest);
  }
}
