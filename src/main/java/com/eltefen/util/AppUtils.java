package com.eltefen.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.widget.Toast;

import com.eltefen.receiver.NotificationReceiver;
import com.fsapps.offline.english.dictionary.R;

import java.util.Calendar;

/**
 * Small helpers shared by every screen: theme, orientation, toasts, sharing, the every-fourth-exit
 * ad counter, the voice accent, the daily-word alarm and the asset fonts.
 */
public class AppUtils {
    private static final String PREFS_FILE = "appPrefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Gives the activity the dialog theme without a title bar. It must run before super.onCreate.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme_Dialog);
    }

    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends plain text through the system chooser, so the user picks the app to share with.
     */
    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The exit counter shared by all screens. It starts at 1, so the fourth counted exit is the
     * first that may show an interstitial.
     */
    public static int getAdCount(Context context) {
        return prefs(context).getInt("adCount", 1);
    }

    public static void setAdCount(Context context, int count) {
        prefs(context).edit().putInt("adCount", count).apply();
    }

    /**
     * 1 selects the British voice; any other value, the default 0 included, the American one.
     */
    public static int getVoiceAccent(Context context) {
        return prefs(context).getInt("voiceAccent", 0);
    }

    /**
     * Sets the daily-word alarm for NotificationReceiver. A time already past moves to the same
     * time the next day.
     */
    public static void scheduleNotification(Context context, Calendar calendar) {
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static Typeface getRobotTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    public static Typeface getCaliTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Calibri.ttf");
    }
}
