/*
 * Holds a unit's Codigo and the Nome that UnidadeNegocioAdapter displays.
 */
package br.com.eldevio.fastcheckout.dominio.model;

public class UnidadeNegocioModel {
	public String Codigo;
	public String Nome;
}
