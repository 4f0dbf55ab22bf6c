package com.eltefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and state of the daily word: alarm time, on/off, the day count and today's word id.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("dailyWord", Context.MODE_PRIVATE);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * The daily word is on unless the user turned it off.
     */
    public boolean isEnabled() {
        return prefs.getBoolean("daily_word", true);
    }

    public int getDayCount(int defaultValue) {
        return prefs.getInt("dayCount", defaultValue);
    }

    public void setDayCount(int count) {
        prefs.edit().putInt("dayCount", count).apply();
    }

    /**
     * -1 when no daily word has been picked yet.
     */
    public int getWordId() {
        return prefs.getInt("wordId", -1);
    }

    public void setWordId(int id) {
        prefs.edit().putInt("wordId", id).apply();
    }
}
