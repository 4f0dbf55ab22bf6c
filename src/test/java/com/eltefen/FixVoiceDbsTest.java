/*
 * Robolectric tests for the voice fixer screen. Each test clicks a button by its visible text and
 * then checks the intents the screen starts, the toasts it shows and what its speech engine does.
 * setUp builds a fresh activity for every test. checkVoice sends the engine's data check and feeds
 * back a chosen result code, so the lines after it see only the screen's response.
 */
package com.eltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The voice fixer's two buttons, wired by android:onClick in db_voice_fixer.
 */
@RunWith(RobolectricTestRunner.class)
public class FixVoiceDbsTest {
    private FixVoiceDbs activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the layout and its onClick wiring are live
        // before any click.
        activity = Robolectric.buildActivity(FixVoiceDbs.class).setup().get();
        shadow = shadowOf(activity);
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the given string, ignoring case; the size
        // check fails the test if the label is missing or matches two views.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /** Presses "Check voice" and answers the engine's check with the given result. */
    private void checkVoice(int result) {
        click("Check voice");
        // Request code 100 must be the one the screen's onActivityResult expects, or the fed-back
        // result would be ignored.
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.intent.getAction());
        assertEquals(100, check.requestCode);
        shadow.getNextStartedActivity(); // the same start, also kept in the plain list
        // The result comes back with no data intent, so the screen must decide from the result
        // code alone.
        shadow.receiveResult(check.intent, result, null);
    }

    @Test
    public void clearDataOpensTheAppsDetailsPage() {
        click("Clear data");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), intent.getData());
    }

    @Test
    public void missingOrBadVoiceDataOpensTheInstaller() {
        // All four codes lead to the installer; each pass pops the installer start, so the next
        // pass starts from an empty list.
        for (int result : new int[]{0, -1, -2, -3}) {
            checkVoice(result);
            assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", shadow.getNextStartedActivity().getAction());
        }
    }

    @Test
    public void anUnknownResultOnlyToastsTheFailure() {
        checkVoice(2);
        assertNull(shadow.getNextStartedActivity());
        // A null last instance means no TextToSpeech was constructed at all for this code.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Got a failure. TTS apparently not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPassedCheckSpeaksInTheStoredAccent() {
        checkVoice(1);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // No voice is installed yet.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The shadow reports no language as available yet, so the init success speaks nothing and
        // shows the missing-language toast instead.
        assertNull(engine.getLastSpokenText());
        assertEquals("Languages missing or not supported", ShadowToast.getTextOfLatestToast());

        activity.getSharedPreferences("appPrefs", 0).edit().putInt("voiceAccent", 1).apply();
        // Once UK is reported available, the same listener can set the stored accent (1, which the
        // next line shows maps to UK) and speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, engine.getCurrentLanguage());
        assertEquals("Voice working properly", engine.getLastSpokenText());
        assertEquals("Voice working properly", ShadowToast.getTextOfLatestToast());

        // The same listener also handles an init error, with its own toast.
        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("Could not initialize TextToSpeech", ShadowToast.getTextOfLatestToast());
    }
}
