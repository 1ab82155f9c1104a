/*
 * Public-field holder of a result code, error message, session ID, login, user name and flag.
 */
package br.com.eldevio.fastcheckout.dominio.model;

public class RetornoAutenticacaoMpdModel {
	public short Codigo;
	public String MensagemErro;
	public String SessionID;
	public String Login;
	public String nomeUsuario;
	public boolean FastCheckout;
}
