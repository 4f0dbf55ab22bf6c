/*
 * Shows a daily word notification and books the next one. On each broadcast, showNotification
 * counts the day, picks a random entry from DictionaryDatabase and stores its id. Only if
 * notifications are enabled and a word was found does it post a notification that opens
 * NotifyActivity and call scheduleNextDay. scheduleNextDay sets tomorrow at the stored hour and
 * minute through AppUtils. Notification setup differs by API level: a high-importance channel from
 * Oreo, no channel up to Lollipop, and a channel id in between.
 */
package com.eltefen.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.eltefen.NotifyActivity;
import com.eltefen.data.ProgressRecord;
import com.eltefen.database.DictionaryDatabase;
import com.eltefen.util.AppUtils;
import com.eltefen.util.PrefsHelper;
import com.fsapps.offline.english.dictionary.R;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

    private void showNotification(Context context) {
        PrefsHelper prefs = new PrefsHelper(context);
        boolean on = prefs.isEnabled();
        // The day count grows on every broadcast, whether or not notifications are enabled or a
        // word is found.
        prefs.setDayCount(prefs.getDayCount(0) + 1);
        DictionaryDatabase database = new DictionaryDatabase(context);
        ProgressRecord record = null;
        try {
            database.openWritable();
            record = database.getRandomKey();
            // The word id is saved before the enabled check, so it changes even when nothing is
            // shown.
            if (record != null)
                prefs.setWordId(record.getId());
        } catch (Exception e) {
            // Any failure opening or querying the database counts as having no word, so no
            // notification follows.
            record = null;
        }
        // Closing sits after the try, so it also runs when the query threw.
        database.close();
        // Returning here also skips scheduleNextDay, so this call sets no alarm for the next day.
        if (!on || record == null)
            return;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            // Creating a channel whose id already exists does not reset the settings the user has
            // changed on it.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);

            Intent intent = new Intent(context, NotifyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across days,
            // updating it rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("Dictionary");
            builder.setContentText("Word of the Day: " + record.getWord());
            // High priority matches the channel importance for older code paths that read the
            // builder priority.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(context, R.color.Accent));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The pattern is in milliseconds and starts with a delay: wait 1s, vibrate 1s, pause
            // 1s, vibrate 1s, pause 1s.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            if (notificationManager != null)
                notificationManager.notify(100, builder.build());
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, NotifyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("Dictionary");
            builder.setContentText("Word of the Day: " + record.getWord());
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            if (notificationManager != null)
                notificationManager.notify(100, builder.build());
        } else {
            // This branch is reached on API 22 to 25, where the channel id passed below has no
            // effect before Oreo.
            Intent intent = new Intent(context, NotifyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("Dictionary");
            builder.setContentText("Word of the Day: " + record.getWord());
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(context, R.color.Accent));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            if (notificationManager != null)
                notificationManager.notify(100, builder.build());
        }
        scheduleNextDay(context);
    }

    private void scheduleNextDay(Context context) {
        PrefsHelper prefs = new PrefsHelper(context);
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.set(Calendar.HOUR_OF_DAY, prefs.getIntOrDefault("hour", 18));
        calendarTime.set(Calendar.MINUTE, prefs.getIntOrDefault("minute", 30));
        calendarTime.set(Calendar.SECOND, 0);
        // Adding a day after setting the time always lands tomorrow; a broadcast on the 31st gives
        // 18:30 on the 1st of the next month, as Calendar rolls the month.
        calendarTime.add(Calendar.DAY_OF_MONTH, 1);
        AppUtils.scheduleNotification(context, calendarTime);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
    }
}
