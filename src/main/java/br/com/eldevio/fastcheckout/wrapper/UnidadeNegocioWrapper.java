/*
 * Lets Gson parse and print a JSON list of UnidadeNegocioModel entries as one wrapping object.
 */
package br.com.eldevio.fastcheckout.wrapper;

import br.com.eldevio.fastcheckout.dominio.model.UnidadeNegocioModel;

import com.google.gson.Gson;

import java.util.List;

public class UnidadeNegocioWrapper {

  /**
   * The capitalized name is the exact JSON key Gson reads and writes for this list.
   */
  public List<UnidadeNegocioModel> UnidadesNegocio;

  public static UnidadeNegocioWrapper fromJson(String json) {
    return new Gson().fromJson(json, UnidadeNegocioWrapper.class);
  }

  public String toString() {
    return new Gson().toJson(this);
  }
}
