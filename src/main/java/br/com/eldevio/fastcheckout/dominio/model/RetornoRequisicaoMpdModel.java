/*
 * Public-field holder of a numeric result code and an error message.
 */
package br.com.eldevio.fastcheckout.dominio.model;

public class RetornoRequisicaoMpdModel {
  public int Codigo;
	public String MensagemErro;
}
