/*
 * Maps an error text to a Portuguese message for the person. Blank input gets a generic
 * unavailability text, timeout or connection wording gets its own text, and anything else is
 * returned unchanged.
 */
package com.ixvalio.antecipadosdk.Utils.Helpers;

/**
 * Turns the text of a service error into a message for the person.
 */
public class ANServiceErrorTranslatorHelper {

    public static String getTranslatedMessage(String message) {
        if (message == null || message.trim().isEmpty()) {
            return "Serviço indisponível no momento.";
        }
        // Matching ignores case and timeouts are tested first, so "connect timed out" gets the
        // delay message.
        String lower = message.toLowerCase();
        if (lower.contains("timeout") || lower.contains("timed out")) {
            return "O serviço demorou para responder.";
        }
        if (lower.contains("connect") || lower.contains("unable to resolve host")) {
            return "Não foi possível conectar ao serviço.";
        }
        return message;
    }
}
