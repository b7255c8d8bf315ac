package com.ixvalio.antecipadosdk.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversão de datas em texto.
 */
public class ANDateHelper {

    /**
     * The date formats seen in the invoice JSON, the most detailed first.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "dd/MM/yyyy HH:mm:ss",
            "yyyy-MM-dd",
            "dd/MM/yyyy"
    };

    public static String format(String fromPattern, String toPattern, String value) throws ParseException {
        Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value);
        return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the text with the first of PATTERNS that reads its start (a time zone or
     * milliseconds after the seconds are left out).
     */
    public static Date smartConvertFromString(String value) throws ParseException {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException e) {
                // tenta o próximo formato
            }
        }
        throw new ParseException("Data inválida: " + value, 0);
    }
}
