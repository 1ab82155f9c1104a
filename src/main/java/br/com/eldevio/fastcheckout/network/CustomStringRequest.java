/*
 * Subclasses Volley's StringRequest with one constructor that passes method, URL and both
 * listeners straight to it, adding no behaviour of its own.
 */
package br.com.eldevio.fastcheckout.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class CustomStringRequest extends StringRequest {

  public CustomStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
  }
}
