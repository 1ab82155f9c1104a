/*
 * Serializable vehicle record whose equality depends only on Placa; all other fields are ignored.
 */
package br.com.eldevio.fastcheckout.dominio.model;

import java.io.Serializable;

public class VeiculoModel implements Serializable {
	public String CPF;
	public String Motorista;
	public String Placa;
	public boolean autorizado;
	public boolean Rastreado;
	public String motivoSituacao;

	/**
	 * Only exact VeiculoModel instances can match, so a subclass instance is not equal even when
	 * it has the same Placa.
	 */
	public boolean equals(Object vel) {
		if (vel.getClass() == VeiculoModel.class)
			return this.Placa.equals(((VeiculoModel)vel).Placa);
		return false;
	}
}
