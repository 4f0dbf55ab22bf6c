/*
 * Robolectric tests for the launcher screen. They cover typed-word lookup against the dictionary
 * database, the section list rows and the screens they start, and the pick-then-crop flow through
 * activity results. They also check the daily alarm and the speech engine's language, which are
 * set up when the launcher is created. Each test builds its own launcher with start(); the one
 * database test seeds a favourite before the activity opens.
 */
package com.eltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import com.eltefen.database.DictionaryDatabase;
import com.eltefen.learneng.activities.LearnTabActivity;
import com.eltefen.learneng.activities.ReadingTabActivity;
import com.eltefen.learneng.activities.SpeechActivity;
import com.eltefen.receiver.NotificationReceiver;
import com.eltefen.translateplus.TranslateActivity;
import com.eltefen.translatoroff.CropActivity;
import com.fsapps.offline.english.dictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/**
 * The launcher: word look-up, the section rows, the photo pick, the daily-word alarm and the
 * speech engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call runs onCreate again, which the accent test relies on to re-read the stored
     * preference.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Types into the word field and clicks Find, the same way a user searches.
     */
    private static void find(MainActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.main_word)).setText(word);
        activity.findViewById(R.id.main_find).performClick();
    }

    @Test
    public void typedWordOpensItsPageWithStoredFavourite() {
        // The favourite is written straight to the database before the launcher exists, so the
        // lookup must read it from storage rather than from the screen's state.
        DictionaryDatabase db = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        db.openWritable();
        db.setFavorite(2, 1);
        db.close();
        MainActivity activity = start();
        // Surrounding spaces and the capital letter still find id 2, and the key passed on is
        // "book", trimmed and lower-cased.
        find(activity, "  Book ");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("ID", -1));
        assertEquals("book", intent.getStringExtra("KEY"));
        assertEquals(1, intent.getIntExtra("FAVORITE", -1));
    }

    @Test
    public void emptyFieldAndUnknownWordToastWithoutOpening() {
        MainActivity activity = start();
        // A field holding only a space counts as empty.
        find(activity, " ");
        assertEquals("Type a word first.", ShadowToast.getTextOfLatestToast());
        find(activity, "qwzx");
        assertEquals("\"qwzx\" is not in the dictionary.", ShadowToast.getTextOfLatestToast());
        // Neither the empty search nor the unknown word started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachSectionRowOpensItsScreen() {
        MainActivity activity = start();
        ListView sections = activity.findViewById(R.id.main_sections);
        String[] labels = {"Learn English", "Reading", "Speech Tips", "Translate", "Voice Fixer"};
        // Row 4 is left out here because it starts an image pick instead of a screen; the next
        // test covers it.
        int[] rows = {0, 1, 2, 3, 5};
        Class<?>[] screens = {LearnTabActivity.class, ReadingTabActivity.class, SpeechActivity.class,
                TranslateActivity.class, FixVoiceDbs.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(labels[i], sections.getItemAtPosition(rows[i]));
            shadowOf(sections).performItemClick(rows[i]);
            // getNextStartedActivity pops the start, so each pass sees only the row just clicked.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cropRowPicksAnImageThenCropsIt() {
        MainActivity activity = start();
        ListView sections = activity.findViewById(R.id.main_sections);
        assertEquals("Crop a Photo", sections.getItemAtPosition(4));
        shadowOf(sections).performItemClick(4);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled pick starts nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // The pick itself was already popped, so null proves the cancel started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A successful pick hands its content URI to the crop screen as a string extra, with
        // isStart set.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", crop.getStringExtra("image_path"));
        assertTrue(crop.getBooleanExtra("isStart", false));
    }

    @Test
    public void startSetsDailyAlarmAndSpeechEngineInStoredAccent() {
        MainActivity activity = start();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm is set for 18:30 local time; the check below that it lies in the future means
        // a start after 18:30 must schedule the next day.
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm's pending intent targets the notification receiver.
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The test fires the init callback itself; with no stored accent, the engine is set to US
        // English.
        shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(MainActivity.tts).getCurrentLanguage());
        // commit writes at once, so the second launcher below reads accent 1.
        activity.getSharedPreferences("appPrefs", Context.MODE_PRIVATE).edit().putInt("voiceAccent", 1).commit();
        start();
        // After the second start, the engine held in MainActivity.tts sets UK English once its
        // init succeeds.
        shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, shadowOf(MainActivity.tts).getCurrentLanguage());
    }
}
