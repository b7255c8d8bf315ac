package com.ixvalio.antecipadosdk.Utils.Exceptions;

/**
 * Erro do SDK com uma mensagem para quem o chama.
 */
public class ANBaseException extends Exception {

    public ANBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
