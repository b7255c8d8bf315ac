package com.ixvalio.antecipadosdk.Utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Reformats an EditText to a mask in which each '#' takes one digit and every other character is
 * copied literally.
 */
public class ANMaskWatcher implements TextWatcher {

    private final String mask;

    private boolean isRunning = false;
    private boolean isDeleting = false;

    /**
     * The watcher registers itself here, so calling a factory is enough to attach it.
     */
    private ANMaskWatcher(String mask, EditText editText) {
        this.mask = mask;
        editText.addTextChangedListener(this);
    }

    public static ANMaskWatcher watchCpf(EditText editText) {
        return new ANMaskWatcher("###.###.###-##", editText);
    }

    public static ANMaskWatcher watchDate(EditText editText) {
        return new ANMaskWatcher("##/##/####", editText);
    }

    public static ANMaskWatcher watchPhoneMobile(EditText editText) {
        return new ANMaskWatcher("(##) # ####-####", editText);
    }

    public static ANMaskWatcher watchPhoneLandline(EditText editText) {
        return new ANMaskWatcher("(##) ####-####", editText);
    }

    public static ANMaskWatcher watchZipcode(EditText editText) {
        return new ANMaskWatcher("#####-###", editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // clear and append below fire this callback again; isRunning makes that nested call return
        // at once. Empty text is left untouched.
        if(!isRunning && !isDeleting) {
            if(editable.length() == 0) {
                return;
            }
            isRunning = true;
        } else {
            return;
        }

        // The whole text is re-masked, wherever the caret is.
        String text = editable.toString();

        StringBuilder newString = new StringBuilder();

        // digitsOnly is our clean input, without any mask
        String digitsOnly = text.replaceAll("\\D+", ""); // = unmask text

        // Stops as soon as the digits run out, so no separator follows the last digit ("1234" with
        // "##/##/####" gives "12/34"). Digits beyond the mask's '#' count are dropped.
        for(char m : mask.toCharArray()) {

            if(digitsOnly.isEmpty()) {
                break;
            }

            if(m == '#') {
                // We want to put a digit
                newString.append(digitsOnly.charAt(0));
                digitsOnly = digitsOnly.substring(1);
            } else { // else, we put a mask separator
                newString.append(m);
            }
        }

        // Save filters state - important!
        InputFilter[] originalFilters = editable.getFilters();

        // Unassign filters - important!
        editable.setFilters(new InputFilter[]{});

        // Now we can virtually remove and insert
        // without the filters interfering
        editable.clear();
        editable.append(newString);

        // Restore the original filters
        editable.setFilters(originalFilters);

        isRunning = false;

    }

}
