/*
 * Carries an authorization result: autorizado and motivo can change after construction, placa is
 * fixed by the constructor, and motivo stays null until setMotivo.
 */
package br.com.eldevio.fastcheckout.dominio.model;

public class SituacaoModel {
	private boolean autorizado;
	private final String placa;
	private String motivo;

	public SituacaoModel(boolean autorizado, String placa) {
		this.autorizado = autorizado;
		this.placa = placa;
	}

	public boolean isAutorizado() {
		return autorizado;
	}

	public void setAutorizado(boolean autorizado) {
		this.autorizado = autorizado;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
