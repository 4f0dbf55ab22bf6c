/*
 * Drives the daily-word receivers directly and reads the outcome from Robolectric shadows of
 * AlarmManager and NotificationManager and from PrefsHelper's store. Each test calls
 * NotificationReceiver or BootReceiver with a bare intent, then checks the day count and word id
 * the receiver stored, the notification it posted, the chain from that notification through
 * NotifyActivity to DetailActivity, and the single alarm left pending. No test stores an alarm
 * time except the last one, so the expected 18:30 is the receivers' default time.
 */
package com.eltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.eltefen.database.DictionaryDatabase;
import com.eltefen.receiver.BootReceiver;
import com.eltefen.receiver.NotificationReceiver;
import com.eltefen.util.PrefsHelper;
import com.fsapps.offline.english.dictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The daily word: the alarm's receiver, the page its notification opens, and the alarm set again
 * after a reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyWordTest {
    /**
     * Robolectric's application context, so the raw "dailyWord" and "appPrefs" writes below land
     * in the same files the receivers and PrefsHelper read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper(context);

    /**
     * Queried afresh on each call, so it reflects whatever the receivers scheduled up to that
     * moment.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * Today (by the wall clock, as the receivers read it) at the given time, plus days; compared
     * to the second, as the receivers zero the seconds but keep the clock's milliseconds.
     */
    private static long seconds(int hour, int minute, int days) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        // Milliseconds are left at the current clock's value, which is why the result is cut to
        // whole seconds rather than compared in milliseconds.
        time.set(Calendar.SECOND, 0);
        time.add(Calendar.DAY_OF_MONTH, days);
        return time.getTimeInMillis() / 1000;
    }

    private long alarmSeconds() {
        // Exactly one pending alarm is required, so a second scheduling must replace the first
        // rather than add another.
        assertEquals(1, alarms().size());
        return alarms().get(0).getTriggerAtMs() / 1000;
    }

    @Test
    public void alarmPostsARandomWordAndOpensItsPage() {
        // The intent carries no action, so this only works if the receiver does not check it.
        new NotificationReceiver().onReceive(context, new Intent());
        // Starting from an empty store, one run moves the day count from 0 to 1.
        assertEquals(1, prefs.getDayCount(0));
        int id = prefs.getWordId();
        // The stored id is looked up in the bundled dictionary to get the text the notification
        // and the page must show.
        DictionaryDatabase db = new DictionaryDatabase(context);
        db.open();
        String word = db.getWord(id);
        db.close();

        Notification notification = notifications().get(0);
        assertEquals("Word of the Day: " + word, notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it opens NotifyActivity, which hands the stored word to the word page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // setup() runs the full create/start/resume cycle, after which NotifyActivity has already
        // started the page and finished itself.
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, tap).setup().get();
        assertTrue(notify.isFinishing());
        Intent page = shadowOf(notify).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id, page.getIntExtra("ID", -1));
        // WHO 3 marks the page as opened from the notification.
        assertEquals(3, page.getIntExtra("WHO", -1));
        TextView title = Robolectric.buildActivity(DetailActivity.class, page).setup().get()
                .findViewById(R.id.textView_key);
        // Only the first letter is raised, e.g. "ocean" shows as "Ocean".
        assertEquals(word.substring(0, 1).toUpperCase() + word.substring(1), title.getText().toString());

        // The next alarm is the same time of day, one day on.
        assertEquals(seconds(18, 30, 0) + TimeUnit.DAYS.toSeconds(1), alarmSeconds());
        // The new alarm fires the same receiver again, so the daily chain keeps going.
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarms().get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wordPageFromTheNotificationSpeaksInTheStoredAccent() {
        // commit() writes synchronously, so the British accent (1) is stored before the receiver
        // and the activities read it.
        context.getSharedPreferences("appPrefs", 0).edit().putInt("voiceAccent", 1).commit();
        new NotificationReceiver().onReceive(context, new Intent());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // First as when the launcher has not run in the app's process, then after it was closed.
        MainActivity.tts = null;
        for (int i = 0; i < 2; i++) {
            NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, tap).setup().get();
            // shadowOf fails on null, so this also proves NotifyActivity filled the static engine
            // itself.
            ShadowTextToSpeech speech = shadowOf(MainActivity.tts);
            // The shadow never calls the init listener on its own, so the test reports success
            // before anything is spoken.
            speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            DetailActivity page = Robolectric.buildActivity(DetailActivity.class,
                    shadowOf(notify).getNextStartedActivity()).setup().get();
            page.findViewById(R.id.img_title_sound).performClick();
            assertEquals(((TextView) page.findViewById(R.id.textView_key)).getText().toString(), speech.getLastSpokenText());
            assertFalse(speech.isShutdown());
            assertEquals(Locale.UK, speech.getCurrentLanguage());
            // Destroying the launcher between passes checks that the next pass still gets a
            // working, not shut-down, engine in the UK locale.
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        }
    }

    @Test
    public void dailyWordOffStillCountsButPostsNothing() {
        context.getSharedPreferences("dailyWord", 0).edit().putBoolean("daily_word", false).apply();
        new NotificationReceiver().onReceive(context, new Intent());
        new NotificationReceiver().onReceive(context, new Intent());
        // Turned off, each run still counts a day and picks a word, but posts nothing and sets no
        // next alarm, so the chain stops.
        assertEquals(2, prefs.getDayCount(0));
        assertNotEquals(-1, prefs.getWordId());
        assertTrue(notifications().isEmpty());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void rebootSetsTheAlarmAtTheStoredTimeOrTomorrowWhenPast() {
        // Pins the wall clock to today at noon, before the default 18:30, so the boot alarm falls
        // today.
        SystemClock.setCurrentTimeMillis(seconds(12, 0, 0) * 1000);
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(seconds(18, 30, 0), alarmSeconds());

        // 7:15 is already past at noon, so the alarm moves to 7:15 tomorrow, hence days = 1.
        context.getSharedPreferences("dailyWord", 0).edit().putInt("hour", 7).putInt("minute", 15).apply();
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(seconds(7, 15, 1), alarmSeconds());
    }
}
