/*
 * Registers a vehicle's exit at the gate with one GET request that combines stored session data
 * with the vehicle, the trailer plates, the phase and the current device time. The caller supplies
 * the vehicle and the plates. Unit, user ID, password and session ID are read from the app
 * preferences at the moment of sending, so they must already be saved. The reply text or the error
 * goes to the caller's listeners through the shared Volley queue.
 */
package br.com.eldevio.fastcheckout.network.requests;

import android.net.Uri;

import br.com.eldevio.fastcheckout.FastCheckoutApplication;
import br.com.eldevio.fastcheckout.comm.WSDLSaidaPortaria;
import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;
import br.com.eldevio.fastcheckout.network.CustomStringRequest;
import br.com.eldevio.fastcheckout.network.VolleySingleton;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RegistraSaidaVeiculoPortariaRequest {
  private static RegistraSaidaVeiculoPortariaRequest instance;
  private VolleySingleton mVolleySingleton;
  private RequestQueue mRequestQueue;

  private RegistraSaidaVeiculoPortariaRequest() {
  }

  public static void sendRequest(boolean utilizaPontoApoio,
                                 VeiculoModel veiculo, String placaCarreta, String placaCarreta2,
                                 String placaCarreta3, int fase, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
    if (instance == null) {
      instance = new RegistraSaidaVeiculoPortariaRequest();
    }
    instance.send(utilizaPontoApoio, veiculo, placaCarreta, placaCarreta2, placaCarreta3, fase,
        listener, errorListener);
  }

  private void send(boolean utilizaPontoApoio, VeiculoModel veiculo, String placaCarreta,
                    String placaCarreta2, String placaCarreta3, int fase, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {

    // These values are read on every send rather than cached, so the next registration uses the
    // session ID from the latest login.
    String unid = FastCheckoutPreferences.obterUnidadeNegocioCodigo(FastCheckoutApplication.getContext());
    String usuario = FastCheckoutPreferences.obterUsuarioID(FastCheckoutApplication.getContext());
    String senha = FastCheckoutPreferences.obterSenhaUsuario(FastCheckoutApplication.getContext());
    String sessionId = FastCheckoutPreferences.obterSessionID(FastCheckoutApplication.getContext());

    // Password, CPF and plates go through Uri.encode, while unit, user ID and session ID are
    // appended as stored. The boolean becomes the text true or false.
    String url = WSDLSaidaPortaria.REGISTRAR_SAIDA_PORTARIA +
        "?unidade=" + unid +
        "&idUsuario=" + usuario +
        "&senha=" + Uri.encode(senha) +
        "&SessionID=" + sessionId +
        "&cpfMot=" + Uri.encode(veiculo.CPF) +
        "&placa1=" + Uri.encode(placaCarreta) +
        "&placa2=" + Uri.encode(placaCarreta2) +
        "&placa3=" + Uri.encode(placaCarreta3) +
        "&horaAtual=" + criarData() +
        "&utilizaPontoApoio=" + utilizaPontoApoio +
        "&fase=" + fase;

    mVolleySingleton = VolleySingleton.getInstance();
    mRequestQueue = mVolleySingleton.getRequestQueue();

    CustomStringRequest registroRequest = new CustomStringRequest(Request.Method.GET, url,
        listener, errorListener);

    // Sets a 60 000 ms timeout with no retries, so this policy does not resend the registration
    // after a timeout.
    registroRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60),
        0, 0));
    mRequestQueue.add(registroRequest);
  }

  /**
   * Formats the device's current local time as year-month-day, a literal T, then 24-hour
   * hours:minutes:seconds, with no time zone.
   */
  private String criarData() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    return sdf.format(new Date());
  }
}
