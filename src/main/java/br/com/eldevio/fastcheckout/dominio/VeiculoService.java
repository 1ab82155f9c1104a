/*
 * Holds a VeiculoModel list through a plain getter and setter; the list starts null and is stored
 * exactly as passed.
 */
package br.com.eldevio.fastcheckout.dominio;

import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;

import java.util.List;

public class VeiculoService {

    private List<VeiculoModel> veiculos;

    public List<VeiculoModel> getVeiculos() {
        return veiculos;
    }

    public void setVeiculos(List<VeiculoModel> veiculos) {
        this.veiculos = veiculos;
    }
}
