/*
 * Tests the text masks in ANMaskWatcher and ANUtils on real EditText views, plus ANUtils URL
 * checking, unmasking and the Play services check. Each case sets or edits the text, lets the
 * watcher rewrite it, and reads back the result.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ANMaskTest {

    private static EditText editText() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    @Test
    public void maskWatcherFillsTheMaskAndDropsExtraDigits() {
        EditText cpf = editText();
        ANMaskWatcher.watchCpf(cpf);
        // Non-digits and the digits past the eleventh are dropped, and the separators are set by
        // the mask, not by what was typed.
        cpf.setText("123.4567890123x45");
        assertEquals("123.456.789-01", cpf.getText().toString());

        // a digit deleted in the middle keeps the digits after it
        cpf.setSelection(6);
        // Removes the 5; the later digits move left and are masked again.
        cpf.getText().delete(5, 6);
        assertEquals("123.467.890-1", cpf.getText().toString());

        // no separator follows the last digit
        EditText date = editText();
        ANMaskWatcher.watchDate(date);
        date.setText("1234");
        assertEquals("12/34", date.getText().toString());
    }

    @Test
    public void insertMasksTheTextAndUnmaskKeepsSpaces() {
        EditText cpf = editText();
        // ANUtils.insert returns the TextWatcher for the given mask pattern and field.
        cpf.addTextChangedListener(ANUtils.insert("###.###.###-##", cpf));
        // A separator is added only once a digit follows it.
        cpf.setText("1234");
        assertEquals("123.4", cpf.getText().toString());

        // Deleting the digit after the dot leaves no trailing dot.
        cpf.getText().delete(3, 4);
        assertEquals("123", cpf.getText().toString());

        // Fifteen digits are cut to the eleven the mask holds.
        cpf.setText("123456789012345");
        assertEquals("123.456.789-01", cpf.getText().toString());

        // Parentheses, dots, dashes and slashes are removed, while spaces are kept.
        assertEquals("11 987654321 0102", ANUtils.unmask("(11) 9.8765-4321 01/02"));
        assertTrue(ANUtils.isValidUrl("http://127.0.0.1:8089/campaigns"));
        assertFalse(ANUtils.isValidUrl("nota fiscal"));
    }

    @Test
    public void checkPlayServicesShowsTheResolutionDialogWhenMissing() {
        // no Play services app here: a recoverable error
        assertFalse(ANUtils.checkPlayServices(Robolectric.buildActivity(Activity.class).setup().get()));
        // The check fails and the error dialog is shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
