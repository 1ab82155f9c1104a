package br.com.eldevio.fastcheckout.dominio.exception;

/**
 * Classe de exception para ausência de endereço de servidor Web.
 * <p/>
 * <br/><br/>Objetivos desta classe:
 * <br/><br/>- Definir uma classe de exception unicamente para o tratamento de ausência de endereço de servidor Web.
 *
 */
public class UndefinedServerException extends Exception {
}
