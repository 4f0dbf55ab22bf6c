/*
 * Sets the daily notification alarm whenever a broadcast arrives, using today's date at the stored
 * hour and minute (18:30 when none are stored), and hands it to AppUtils.scheduleNotification.
 */
package com.eltefen.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltefen.util.AppUtils;
import com.eltefen.util.PrefsHelper;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    private void scheduleDailyAlarm(Context context) {
        PrefsHelper prefs = new PrefsHelper(context);
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.set(Calendar.HOUR_OF_DAY, prefs.getIntOrDefault("hour", 18));
        calendarTime.set(Calendar.MINUTE, prefs.getIntOrDefault("minute", 30));
        // Unlike NotificationReceiver.scheduleNextDay, no day is added here, so the time may
        // already be past today.
        calendarTime.set(Calendar.SECOND, 0);
        AppUtils.scheduleNotification(context, calendarTime);
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleDailyAlarm(context);
    }
}
