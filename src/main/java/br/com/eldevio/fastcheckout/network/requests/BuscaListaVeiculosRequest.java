/*
 * Requests the vehicle list for one business unit with a GET built on the BUSCAR_LISTA_VEICULOS
 * endpoint, and passes the reply text or the error to the caller's listeners through the shared
 * Volley queue. The single lazily created instance only forwards the parameters, and its fields
 * are reassigned on every send.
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

public class BuscaListaVeiculosRequest {
  private static BuscaListaVeiculosRequest instance;
  private VolleySingleton mVolleySingleton;
  private RequestQueue mRequestQueue;

  private BuscaListaVeiculosRequest() {
  }

  public static void sendRequest(final String unidadeNegocio, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    if (instance == null) {
      instance = new BuscaListaVeiculosRequest();
    }
    instance.send(unidadeNegocio, listener, errorListener);
  }

  private void send(final String unidadeNegocio, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    // The unit code is appended without Uri.encode, so it must already be valid inside a query
    // string.
    String url = WSDLSaidaPortaria.BUSCAR_LISTA_VEICULOS +
        "?unidadeNegocio=" + unidadeNegocio;

    mVolleySingleton = VolleySingleton.getInstance();
    mRequestQueue = mVolleySingleton.getRequestQueue();

    CustomStringRequest veiculosRequest = new CustomStringRequest(Request.Method.GET, url, listener, errorListener);

    // Uses the same policy as the other requests: a 60 s timeout and zero retries.
    veiculosRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 0, 0));
    mRequestQueue.add(veiculosRequest);
  }
}
