package br.com.eldevio.fastcheckout.dominio.exception;

/**
 * Classe de exception para conexão com servidor inválido.
 * <p/>
 * <br/><br/>Objetivos desta classe:
 * <br/><br/>- Definir uma classe de exception unicamente para o tratamento de servidor inválidos.
 *
 */
public class InvalidServerException extends Exception {
}
