/*
 * Static string helpers: a null-or-empty test, and conversion of the server's date-time text into
 * the device's short date form.
 */
package com.fenneno.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    public static boolean isNulEmp(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * サーバーの日時(yyyy-MM-dd HH:mm:ss)を端末の日付表記にする。読めない値はそのまま返す
     */
    public static String dateFormat(Context context, String date) {
        try {
            // Uses the device's locale and date settings; the time of day is parsed but not shown.
            return DateFormat.getDateFormat(context)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
