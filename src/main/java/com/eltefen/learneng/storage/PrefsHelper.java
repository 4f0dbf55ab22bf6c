/*
 * Stores string settings in the private preferences file mPrefFile.
 */
package com.eltefen.learneng.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String getSetting(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences("mPrefFile", Context.MODE_PRIVATE);
        // Unset keys read as style.css, a usable stylesheet name on first run.
        return prefs.getString(pref, "style.css");
    }

    public static void putSetting(Context context, String pref, String prefFile) {
        SharedPreferences prefs = context.getSharedPreferences("mPrefFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pref, prefFile);
        // apply saves in the background, but reads made right after already see the new value.
        editor.apply();
    }
}
