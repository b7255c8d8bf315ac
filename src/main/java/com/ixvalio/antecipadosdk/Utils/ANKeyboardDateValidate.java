/*
 * Validates a date typed as eight digits in day-month-year order and keeps a slash-separated
 * display form in step with each edit. Every value change runs maskDate to rewrite impossible
 * leading digits, then maskDisplay to rebuild the display string, before the parent's callback is
 * told. validate applies the parent's length check first, then parses strictly and accepts only
 * dates between 1900 and the current time.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ANKeyboardDateValidate extends ANKeyboardValidate {

    private static final String TAG = "ANKeyboardValidate";
    private static final String DATE_FORMAT_STRING = "%1$s/%2$s/%3$s";
    private static final String DATE_FORMAT = "ddMMyyyy";

    public ANKeyboardDateValidate(String value) {
        super(value);
        // Eight digits, as ddMMyyyy; the parent cuts longer input on setValue and rejects shorter
        // input in validate.
        setMaxLength(8);
    }

    @Override
    public boolean validate() {

        // Fails on an empty value or fewer than eight digits, and the parent reports a message
        // only in the short case.
        if (!super.validate()) {
            return false;
        }

        maskDisplay();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // A day that its month doesn't have, such as 31/02, fails to parse.
        sdf.setLenient(false);
        Date date = null;

        try {
            // Any parse failure, such as 31022024, sends the first message, while a well-formed
            // date out of range sends the second.
            date = sdf.parse(getValue());
        } catch (Exception ex) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "validate", ex);
            doValidationMessage(this, "Erro ao pegar data..");
            return false;
        }

        boolean validDate = validateDate(date);

        if (!validDate) {
            doValidationMessage(this, "Data inválida.");
        }

        return validDate;
    }

    @Override
    public void doDisplayValueChanged(ANKeyboardValidate sender, String value) {
        // maskDate may call setValue, which re-enters this method with the corrected value, so the
        // callback can run once for that nested call and again here.
        maskDate();
        maskDisplay();
        super.doDisplayValueChanged(sender, getDisplayValue());
    }

    @Override
    protected void maskDisplay() {

        String value = getValue();
        // Ten spaces pad the value so the fixed substrings below stay in range: "1203" gives day
        // "12", month "03" and a blank year, shown as "12/03/".
        String fill = "          ";

        try {
            fill = fill.substring(value.length());
        } catch (Exception e) {
            ANLog.createLog(ANLog.LogType.ERROR, "maskDisplay", String.valueOf(value.length()), e);
            fill = "";
        }


        value = value + fill;

        String day   = value.substring(0, 2);
        String month = value.substring(2, 4);
        String year  = value.substring(4, 8);

        String dateFormated = String.format(DATE_FORMAT_STRING, day.trim(), month.trim(), year.trim());
        setDisplayValue(dateFormated);
    }

    private void maskDate() {

        int length = getValue().length();
        String value = getValue();
        String lastDigit;

        if (!TextUtils.isEmpty(value)) {
            lastDigit = String.valueOf(value.charAt(value.length() - 1));
        } else {
            lastDigit = "";
        }

        if (length == 1) {

            // A first day digit above 3 cannot start a valid day, so "5" becomes "05".
            int day = Integer.parseInt(lastDigit);

            if (day > 3) {
                setValue("0" + lastDigit);
            }

        } else if (length == 2) {

            // Day 00 or above 31 drops the last digit: "35" becomes "3".
            if ("00".equals(value) || Integer.parseInt(value) > 31) {
                setValue(value.substring(0, length - 1));
            }

        } else if (length == 3) {

            // A first month digit above 1 is zero-padded: "127" becomes "1207".
            int month = Integer.parseInt(lastDigit);
            if (month > 1) {
                setValue(String.format("%1$s0%2$s", value.substring(0, length - 1), lastDigit));
            }

        } else if (length == 4) {

            String dateMonth = value.substring(2, length);

            // Month 00 or above 12 drops the last digit: "1213" becomes "121".
            if ("00".equals(dateMonth) || Integer.parseInt(dateMonth) > 12) {
                setValue(value.substring(0, length - 1));
            }

        } else if (length == 6) {

            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy", Locale.getDefault());

            try {
                Date date = sdf.parse(value);
                String dateParsed = sdf.format(date);

                if (!dateParsed.equals(value)) {
                    return;
                }

            } catch (Exception ex) {
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "maskDate", ex);
            }
        }
    }

    private boolean validateDate(Date date) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date minDate = null;

        try {
            minDate = sdf.parse("01/01/1900");
        } catch (Exception e) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "validateDate", e);
        }

        Calendar today = Calendar.getInstance();
        today.add(Calendar.MINUTE, 1);
        // Both bounds are exclusive: midnight of 01/01/1900 itself fails, and the upper limit is
        // one minute past the current time.
        return date.after(minDate) && date.before(today.getTime());
    }
}
