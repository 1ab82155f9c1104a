/*
 * Lets Gson parse and print a JSON list of VeiculoModel entries as one wrapping object.
 */
package br.com.eldevio.fastcheckout.wrapper;

import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;

import com.google.gson.Gson;

import java.util.List;

public class VeiculoWrapper {

  /**
   * The JSON key "Veiculos" must match this name exactly, capital V included.
   */
  public List<VeiculoModel> Veiculos;

  public static VeiculoWrapper fromJson(String json) {
    return new Gson().fromJson(json, VeiculoWrapper.class);
  }

  public String toString() {
    return new Gson().toJson(this);
  }
}
