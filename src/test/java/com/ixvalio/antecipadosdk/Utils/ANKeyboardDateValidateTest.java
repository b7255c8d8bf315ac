/*
 * Tests ANKeyboardDateValidate as a keypad drives it: digits are appended one at a time, and the
 * validator may correct the stored value after each one. The callback records each validation
 * message and the latest display text, which shows the value with slashes. The validation cases
 * check the accepted range, the length check and the handling of a day its month doesn't have.
 */
package com.ixvalio.antecipadosdk.Utils;

import com.ixvalio.antecipadosdk.Interfaces.ANKeyboardValidation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ANKeyboardDateValidateTest {

    /**
     * Collects messages from every validator in one test; cleared between groups of checks.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Holds the last display value sent, overwritten by each later validator.
     */
    private String display;

    private ANKeyboardDateValidate validator() {
        ANKeyboardDateValidate validate = new ANKeyboardDateValidate("");
        validate.setValidationCallback(new ANKeyboardValidation() {
            @Override
            public void onValidationMessage(ANKeyboardValidate sender, String message) {
                messages.add(message);
            }

            @Override
            public void onDisplayValueChanged(ANKeyboardValidate sender, String value) {
                display = value;
            }
        });
        return validate;
    }

    /** Types the digits one at a time, as a keypad does, and returns the stored value. */
    private String type(String digits) {
        ANKeyboardDateValidate validate = validator();
        for (char digit : digits.toCharArray()) {
            // Each keystroke appends to the stored value, so a correction the validator made is
            // what the next digit is added to.
            validate.setValue(validate.getValue() + digit);
        }
        return validate.getValue();
    }

    private boolean validate(String value) {
        ANKeyboardDateValidate validate = validator();
        validate.setValue(value);
        return validate.validate();
    }

    private static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Relative to today, so the tests don't go out of date; formatted as day, month and
        // four-digit year like the typed input.
        return new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void typedDigitsBecomeAMaskedDate() {
        assertEquals("25122020", type("25122020"));
        assertEquals("25/12/2020", display);
        // Typing 1, 2, 3 keeps 12 as the day, and a 3 cannot start a month, so it is stored as 03.
        assertEquals("1203", type("123"));
        assertEquals("12/03/", display);
        // A day cannot start with 5, so it gets a leading zero; the display shows both slashes
        // even with nothing after them.
        assertEquals("05", type("5"));
        assertEquals("05//", display);
    }

    @Test
    public void impossibleDaysAndMonthsLoseTheirLastDigit() {
        // Day 32 is impossible, so the 2 is dropped; the same happens to day 00, month 13 and
        // month 00.
        assertEquals("3", type("32"));
        assertEquals("0", type("00"));
        assertEquals("011", type("0113"));
        assertEquals("010", type("0100"));
        // Day 31 and month 12 are at their limits and are kept.
        assertEquals("31", type("31"));
        assertEquals("3112", type("3112"));
    }

    @Test
    public void validateAcceptsRealDatesAfter1900UntilToday() {
        // The second day of 1900 passes while the first fails below, so the lower bound is
        // exclusive; today passes and two days ahead fails.
        assertTrue(validate("02011900"));
        assertTrue(validate(day(0)));
        assertTrue(messages.isEmpty());

        assertFalse(validate("01011900"));
        assertFalse(validate(day(2)));
        assertEquals(Arrays.asList("Data inválida.", "Data inválida."), messages);

        messages.clear();
        assertFalse(validate("1203"));
        // Only one length message is recorded for these two calls, so the empty value fails
        // without any message.
        assertFalse(validate(""));
        assertEquals(Arrays.asList("Dado informado não atingiu a quantidade de caracteres necessários"), messages);

        // a day that its month doesn't have
        messages.clear();
        assertFalse(validate("31022000"));
        // A parse failure has its own message, separate from the range message.
        assertEquals(Arrays.asList("Erro ao pegar data.."), messages);
    }
}
