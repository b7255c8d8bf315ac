/*
 * Holds a digits-only input value and its masked display form, and forwards validation messages
 * and display changes to an optional callback. Subclasses set maxLength, implement maskDisplay and
 * may override doDisplayValueChanged, which setValue calls after storing each cleaned value.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.text.TextUtils;

import com.ixvalio.antecipadosdk.Interfaces.ANKeyboardValidation;

public abstract class ANKeyboardValidate {

    private String value;
    private String displayValue;
    private int maxLength;
    private ANKeyboardValidation validationCallback;

    /**
     * The initial value is stored as given, with no cleaning and no callback, and maxLength 0
     * means no length limit.
     */
    ANKeyboardValidate(String value) {
        this.value = value;
        this.maxLength = 0;
    }

    /**
     * An empty value fails with no message. With no limit, any non-empty value passes without
     * masking. Otherwise, fewer than maxLength characters fail with a message, and a full value
     * has its display rebuilt.
     */
    public boolean validate() {

        if (TextUtils.isEmpty(value)) {
            return false;
        }

        if (maxLength <= 0) {
            return true;
        }

        if (!(value.length() >= maxLength)) {
            doValidationMessage(this,
              "Dado informado não atingiu a quantidade de caracteres necessários");
            return false;
        }

        maskDisplay();
        return true;
    }

    void doValidationMessage(ANKeyboardValidate sender, String message) {
        // With no callback set, messages and display changes are silently dropped.
        if (validationCallback == null) return;
        validationCallback.onValidationMessage(sender, message);
    }

    void doDisplayValueChanged(ANKeyboardValidate sender, String value) {
        if (validationCallback == null) return;
        validationCallback.onDisplayValueChanged(sender, value);
    }

    public String getValue() {
        return value;
    }

    /**
     * Null becomes empty, non-digits are stripped, then the value is cut to maxLength. The
     * callback gets the stored value: with max 8, "12/03/20245" stores and reports "12032024".
     */
    public void setValue(String value) {

        if (value == null)
            value = "";

        String regex = "\\D+";

        value = value.replaceAll(regex, "");

        if (maxLength > 0) {
            if (value.length() > maxLength) {
                value = value.substring(0, maxLength);
            }
        }

        this.value = value;
        doDisplayValueChanged(this, value);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValidationCallback(ANKeyboardValidation validationCallback) {
        this.validationCallback = validationCallback;
    }

    protected abstract void maskDisplay();

    String getDisplayValue() {
        return displayValue;
    }

    void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
