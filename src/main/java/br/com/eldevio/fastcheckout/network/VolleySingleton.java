/*
 * Builds one Volley RequestQueue on the first getInstance call and hands that same queue to every
 * later caller.
 */
package br.com.eldevio.fastcheckout.network;

import br.com.eldevio.fastcheckout.FastCheckoutApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
  private static VolleySingleton instance;
  private final RequestQueue mRequestQueue;

  private VolleySingleton() {
    // Requires FastCheckoutApplication.onCreate to have run, since the context is null before it.
    mRequestQueue = Volley.newRequestQueue(FastCheckoutApplication.getContext());
  }

  public static synchronized VolleySingleton getInstance() {
    if (instance == null) {
      instance = new VolleySingleton();
    }
    return instance;
  }

  public RequestQueue getRequestQueue() {
    return mRequestQueue;
  }
}
