package br.com.eldevio.fastcheckout.dominio.exception;

/**
 * Classe de exception para retornos vazios onde não seria esperado um.
 * <p/>
 * <br/><br/>Objetivos desta classe:
 * <br/><br/>- Definir uma classe de exception unicamente para o tratamento de resposta nulas onde não seria esperado um.
 *
 */
public class UnexpectedEmptyResponseException extends Exception {
}
