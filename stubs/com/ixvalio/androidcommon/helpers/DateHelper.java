// Stand-in for the maker's common Android helpers library (not served by any registry):
// only the date formatting that the SDK calls.
package com.ixvalio.androidcommon.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    public static String convertStringFromDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
