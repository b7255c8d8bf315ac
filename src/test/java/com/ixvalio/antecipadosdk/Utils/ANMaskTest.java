package com.ixvalio.antecipadosdk.Utils;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ANMaskTest {

    private static EditText editText() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    @Test
    public void maskWatcherFillsEachMaskAndDropsExtraDigits() {
        EditText cpf = editText();
        ANMaskWatcher.watchCpf(cpf);
        cpf.setText("123.4567890123x45");
        assertEquals("123.456.789-01", cpf.getText().toString());

        EditText date = editText();
        ANMaskWatcher.watchDate(date);
        date.setText("1234");
        assertEquals("12/34", date.getText().toString());

        EditText mobile = editText();
        ANMaskWatcher.watchPhoneMobile(mobile);
        mobile.setText("11987654321");
        assertEquals("(11) 9 8765-4321", mobile.getText().toString());

        EditText landline = editText();
        ANMaskWatcher.watchPhoneLandline(landline);
        landline.setText("113333444455");
        assertEquals("(11) 3333-4444", landline.getText().toString());

        EditText zipcode = editText();
        ANMaskWatcher.watchZipcode(zipcode);
        zipcode.setText("01310100");
        assertEquals("01310-100", zipcode.getText().toString());
    }

    @Test
    public void insertMasksTheTextAndUnmaskKeepsSpaces() {
        EditText cpf = editText();
        cpf.addTextChangedListener(ANUtils.insert("###.###.###-##", cpf));
        cpf.setText("1234");
        assertEquals("123.4", cpf.getText().toString());

        cpf.getText().delete(3, 4);
        assertEquals("123", cpf.getText().toString());

        cpf.setText("123456789012345");
        assertEquals("123.456.789-01", cpf.getText().toString());

        assertEquals("11 9 87654321", ANUtils.unmask("(11) 9 8765-4321"));
        assertEquals("12345678909 01022020", ANUtils.unmask("123.456.789-09 01/02/2020"));
        assertTrue(ANUtils.isValidUrl("http://127.0.0.1:8089/campaigns"));
        assertFalse(ANUtils.isValidUrl("nota fiscal"));
    }
}
