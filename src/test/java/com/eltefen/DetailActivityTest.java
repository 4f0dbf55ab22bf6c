/*
 * Opens DetailActivity with the extras the list, the notification and the search send (ID, KEY,
 * FAVORITE, WHO) and checks what the page shows and does. The expected strings are the bundled
 * entry for "early"; ids come from DictionaryDatabase by word text. Speech goes through the static
 * MainActivity.tts, the favourite flag is read back from the database, and exits move the ad
 * counter kept by AppUtils.
 */
package com.eltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltefen.database.DictionaryDatabase;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The word page as the list, the notification and the search open it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Full text of each definition as copied and shared: a definition ends with a newline, and
     * each but the last is followed by a blank line, so sharing joins them as EARLY + EARLY_2.
     */
    private static final String EARLY = "Definition 1. (Adjective) happening before the usual or expected time\n"
            + "Synonym: premature\nAntonym: late\nExample: an early breakfast\n\n";
    private static final String EARLY_2 = "Definition 2. (Adverb) before the usual or expected time\n"
            + "Antonym: late\nExample: we arrived early\n";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * MainActivity.tts is static and outlives a test, so it is cleared to keep one test's engine
     * from reaching the next.
     */
    @After
    public void dropEngine() {
        MainActivity.tts = null;
    }

    /**
     * Package-visible so other tests can turn a word into its database id the same way.
     */
    static int wordId(Context context, String word) {
        DictionaryDatabase db = new DictionaryDatabase(context);
        db.open();
        int id = db.findWord(word).getId();
        db.close();
        return id;
    }

    private DetailActivity open(String word, int favorite) {
        Intent intent = new Intent(context, DetailActivity.class)
                .putExtra("ID", wordId(context, word)).putExtra("KEY", word).putExtra("FAVORITE", favorite);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheWordWithItsNumberedDefinitions() {
        DetailActivity activity = open("early", 0);
        assertEquals("Early", ((TextView) activity.findViewById(R.id.textView_key)).getText().toString());
        ListView list = activity.findViewById(R.id.listView);
        // "early" has two definitions, so the list has two rows.
        assertEquals(2, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.row_definition);
        // A row shows only the first line of its definition, with the leading "Definition "
        // dropped.
        assertEquals("2. (Adverb) before the usual or expected time", row.getText().toString());
    }

    @Test
    public void withoutAKeyOnlyTellsTheUser() {
        Intent id = new Intent(context, DetailActivity.class).putExtra("ID", wordId(context, "early"));
        // Three ways to lack a usable key: no extras, an id alone, and an empty KEY; each must
        // only show the toast.
        Intent[] intents = {new Intent(context, DetailActivity.class), id, new Intent(id).putExtra("KEY", "")};
        for (Intent intent : intents) {
            // Cleared each pass so the latest toast belongs to this intent alone.
            ShadowToast.reset();
            Robolectric.buildActivity(DetailActivity.class, intent).setup();
            assertEquals("clear app caches or uninstall and reinstall app", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void longPressCopiesThatDefinition() {
        // The key is given in upper case, yet the same entry and text are expected as for "early".
        ListView list = open("EARLY", 0).findViewById(R.id.listView);
        // Position 1 is the second row, so the clipboard must hold EARLY_2 exactly.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(EARLY_2, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAllDefinitionsThroughAChooser() {
        DetailActivity activity = open("early", 0);
        activity.findViewById(R.id.img_title_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is every definition in order followed by two newlines and the app link.
        assertEquals(EARLY + EARLY_2 + "\n\nhttps://dictionary.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void soundButtonSpeaksTheWordThroughTheSharedEngine() {
        // The engine is made here with no init listener; the page must use this static one rather
        // than its own.
        MainActivity.tts = new TextToSpeech(context, null);
        open("ocean", 0).findViewById(R.id.img_title_sound).performClick();
        // The spoken text is the capitalised title, not the lower-case key.
        assertEquals("Ocean", shadowOf(MainActivity.tts).getLastSpokenText());
    }

    @Test
    public void favouriteIsStoredAndShownAgainWithWho3() {
        int id = wordId(context, "ocean");
        ToggleButton toggle = open("ocean", 0).findViewById(R.id.toggleButton_rate);
        assertFalse(toggle.isChecked());
        // Clicking writes the favourite flag to the database, which the reopened page below must
        // read back.
        toggle.performClick();
        Intent again = new Intent(context, DetailActivity.class).putExtra("ID", id).putExtra("KEY", "ocean")
                .putExtra("WHO", 3);
        ToggleButton shown = Robolectric.buildActivity(DetailActivity.class, again).setup().get()
                .findViewById(R.id.toggleButton_rate);
        assertTrue(shown.isChecked());
        shown.performClick();
        DictionaryDatabase db = new DictionaryDatabase(context);
        db.open();
        // The second click cleared the stored flag back to 0.
        assertEquals(0, db.getFavorite(id));
        // "happy" ships as a favourite: WHO 3 reads it, ignoring a contrary FAVORITE extra.
        again.putExtra("ID", db.findWord("happy").getId()).putExtra("KEY", "happy").putExtra("FAVORITE", 0);
        db.close();
        assertTrue(((ToggleButton) Robolectric.buildActivity(DetailActivity.class, again).setup().get()
                .findViewById(R.id.toggleButton_rate)).isChecked());
    }

    /**
     * Each exit counts 1, 2, 3, 4; at a multiple of four it waits for a loaded interstitial, which
     * never comes, so the counter stays at 4 on every later exit. FixVoiceDbs shares the counter.
     */
    @Test
    public void everyFourthExitWaitsForAnAdThatNeverLoads() {
        // From the default of 1 the four exits read 2, 3, 4, then 4 again, since the exit at 4
        // waits for an ad.
        int[] expected = {2, 3, 4, 4};
        for (int count : expected) {
            DetailActivity activity = open("ocean", 0);
            activity.findViewById(R.id.imageView_cancel).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(count, AppUtils.getAdCount(context));
        }
        // A back press is counted like the cancel button, and FixVoiceDbs's back press also leaves
        // 4 in place.
        open("ocean", 0).onBackPressed();
        Robolectric.buildActivity(FixVoiceDbs.class).setup().get().onBackPressed();
        assertEquals(4, AppUtils.getAdCount(context));
        // Lowered to 2 so FixVoiceDbs is seen to advance the counter, not merely leave it.
        AppUtils.setAdCount(context, 2);
        Robolectric.buildActivity(FixVoiceDbs.class).setup().get().onBackPressed();
        assertEquals(3, AppUtils.getAdCount(context));
    }
}
