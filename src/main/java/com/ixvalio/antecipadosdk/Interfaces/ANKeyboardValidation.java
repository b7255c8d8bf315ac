package com.ixvalio.antecipadosdk.Interfaces;

import com.ixvalio.antecipadosdk.Utils.ANKeyboardValidate;

/**
 * Retorno de um validador de teclado: as mensagens de validação e o valor formatado para exibir.
 */
public interface ANKeyboardValidation {

    void onValidationMessage(ANKeyboardValidate sender, String message);

    void onDisplayValueChanged(ANKeyboardValidate sender, String value);
}
