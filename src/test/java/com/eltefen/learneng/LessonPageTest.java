/*
 * Robolectric tests for the lesson web pages, the quiz and result screens' back handling, and the
 * tense cards. One test chooses the night stylesheet in SettingActivity and checks that every
 * lesson page links it. Another writes HTML with accents and phonetic symbols into en_gra.db as
 * UTF-8 bytes and checks that it comes back unchanged. A third checks that back finishes a screen
 * only on a second press within two seconds.
 */
package com.eltefen.learneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.learneng.activities.QuizKeyActivity;
import com.eltefen.learneng.activities.QuizResultCard;
import com.eltefen.learneng.activities.TensDetailActivity;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.storage.PrefsHelper;
import com.eltefen.learneng.webview.EssayWebVwActivity;
import com.eltefen.learneng.webview.VocWebViewActivity;
import com.eltefen.learneng.webview.WebViewActivity;
import com.fsapps.offline.english.dictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Lesson pages (stylesheet setting, leaving with back) and the tense cards.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the HTML of the page's last loadDataWithBaseURL call.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The pages read ID, MID, TITLE and TYPE, where TYPE names the table the lesson row comes
     * from.
     */
    private Intent page(Class<? extends Activity> cls, String type, int id, int mid) {
        return new Intent(context, cls).putExtra("ID", id).putExtra("MID", mid).putExtra("TITLE", "Lesson")
                .putExtra("TYPE", type);
    }

    @Test
    public void styleChosenInSettingsAppliesToEveryLessonPage() throws Exception {
        ActivityController<VocWebViewActivity> controller =
                Robolectric.buildActivity(VocWebViewActivity.class, page(VocWebViewActivity.class, "speaking_tb", 2, 0)).setup();
        VocWebViewActivity voc = controller.get();
        // With no setting stored, pages link style.css.
        assertTrue(loaded(voc).contains("href=\"file:///android_asset/css/style.css\""));

        // Only a touch-down event is sent to the header's right button, and that is enough to
        // start settings for a result.
        voc.findViewById(R.id.header_right_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowActivity.IntentForResult asked = shadowOf(voc).getNextStartedActivityForResult();
        // Request code 113 is what the page uses when asking for settings.
        assertEquals(113, asked.requestCode);
        assertEquals(SettingActivity.class.getName(), asked.intent.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, asked.intent).setup().get();
        // The day style is preselected while nothing else has been chosen.
        assertTrue(((RadioButton) setting.findViewById(R.id.styleDay)).isChecked());
        setting.findViewById(R.id.styleNight).performClick();
        // The choice is stored under "nightMode" as a stylesheet file name.
        assertEquals("night.css", PrefsHelper.getSetting(context, "nightMode"));

        // Cycling the same page through stop and resume, without recreating it, must reload it
        // with the new stylesheet.
        controller.pause().stop().restart().start().resume();
        String html = loaded(voc);
        assertTrue(html, html.contains("href=\"file:///android_asset/css/night.css\""));
        assertTrue(html.contains("<h2>Asking for Directions</h2>"));
        // read() is -1 at end of file, so a positive first byte shows the night stylesheet asset
        // exists and is not empty.
        try (InputStream css = context.getAssets().open("css/night.css")) {
            assertTrue(css.read() > 0);
        }

        // The grammar page and the essay page pick up the stored night style as well.
        assertTrue(loaded(Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, "gr_data", 3, 3))
                .setup().get()).contains("css/night.css"));
        assertTrue(loaded(Robolectric.buildActivity(EssayWebVwActivity.class, page(EssayWebVwActivity.class, "reading_psg", 1, 0))
                .setup().get()).contains("css/night.css"));

        // A fresh settings screen shows the stored night choice; clicking day then stores
        // style.css again.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.styleNight)).isChecked());
        again.findViewById(R.id.styleDay).performClick();
        assertEquals("style.css", PrefsHelper.getSetting(context, "nightMode"));
    }

    @Test
    public void storedPagesKeepPhoneticSymbolsAndAccents() {
        // Opening and closing once makes en_gra.db exist at its database path, so the direct open
        // below finds it.
        GrammarDatabase copied = new GrammarDatabase(context);
        copied.openDatabase();
        copied.close();
        // The text mixes an accented letter with phonetic symbols outside ASCII.
        String html = "<h2>Caf\u00e9</h2><p>/\u02c8\u00e6p.\u0259l/</p>";
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("en_gra.db").getPath(), null, 0)) {
            // The HTML is stored as UTF-8 bytes, so the page must decode it as UTF-8 to round-trip
            // exactly.
            db.execSQL("UPDATE speaking_tb SET html = ? WHERE id = 2", new Object[]{html.getBytes(StandardCharsets.UTF_8)});
            db.execSQL("UPDATE gr_data SET html = ? WHERE id = 3", new Object[]{html.getBytes(StandardCharsets.UTF_8)});
        }
        // The stored HTML must sit unchanged between the body tags of the loaded page.
        assertTrue(loaded(Robolectric.buildActivity(VocWebViewActivity.class, page(VocWebViewActivity.class, "speaking_tb", 2, 0))
                .setup().get()).contains("<body>" + html + "</body>"));
        assertTrue(loaded(Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, "gr_data", 3, 3))
                .setup().get()).contains("<body>" + html + "</body>"));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The quiz screen takes its table name and mid as extras.
        Intent quiz = new Intent(context, QuizKeyActivity.class).putExtra("table", "qdata_reading").putExtra("mid", 1);
        Activity[] screens = {
                Robolectric.buildActivity(EssayWebVwActivity.class, page(EssayWebVwActivity.class, "reading_psg", 1, 0)).setup().get(),
                Robolectric.buildActivity(QuizKeyActivity.class, quiz).setup().get(),
                Robolectric.buildActivity(QuizResultCard.class).setup().get()};
        for (Activity screen : screens) {
            // Toasts are reset for each screen, so the count below covers that screen alone.
            ShadowToast.reset();
            // The first press only shows the toast; the screen stays open.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
            // 2100 ms passes the two-second window, so the next press counts as a first press
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            // A press within two seconds of the previous one finishes the screen.
            assertTrue(screen.isFinishing());
            // Leaving does not ask for one more press.
            assertEquals(2, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void tenseCardsShowTitleContentAndExample() {
        Intent intent = new Intent(context, TensDetailActivity.class).putExtra("ID", 3).putExtra("TITLE", "Simple Past");
        AppCompatActivity activity = Robolectric.buildActivity(TensDetailActivity.class, intent).setup().get();
        // The title extra is shown in the support action bar.
        assertEquals("Simple Past", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.mainList);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third of the 3 cards for Simple Past.
        View card = list.getAdapter().getView(2, null, list);
        // The count shown is one-based, so the third card shows "3".
        assertEquals("3", ((TextView) card.findViewById(R.id.sCount)).getText().toString());
        assertEquals("Negative and Question", ((TextView) card.findViewById(R.id.sTitle)).getText().toString());
        assertEquals("Use did not and did + base verb.", ((TextView) card.findViewById(R.id.sTrans)).getText().toString());
        assertEquals("I did not see him. Did you call?", ((TextView) card.findViewById(R.id.sRef)).getText().toString());
    }
}
