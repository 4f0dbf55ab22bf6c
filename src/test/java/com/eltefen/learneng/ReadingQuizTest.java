/*
 * Robolectric tests drive the reading tab screen, the quiz key and its result card through their
 * views, as a reader would. The tab tests find each page's list by the pager's fragment tag, click
 * rows and check the intents that the clicks start. The quiz key tests build the key from intent
 * extras, step through it with tap, and compare each green-marked choice with WATER. The
 * result-card test builds the card from correct and attempted counts and reads back the score,
 * remark and tallies. Each test builds its own activities, and WATER is the only shared state.
 */
package com.eltefen.learneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eltefen.learneng.activities.QuizKeyActivity;
import com.eltefen.learneng.activities.QuizResultCard;
import com.eltefen.learneng.activities.ReadingTabActivity;
import com.eltefen.learneng.webview.EssayWebVwActivity;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reading tabs, the quiz key and its result card.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingQuizTest {
    /**
     * The application context is used only to address intents to the activities under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Questions of the set "Saving Water at Home" with their right answers. */
    private static final Map<String, String> WATER = new HashMap<>();

    static {
        // Answers are keyed by the question text, so a test can read whichever question is shown
        // and look up its answer without relying on the order the key presents them.
        WATER.put("How much water can a dripping tap waste in a day?", "More than fifteen litres");
        WATER.put("What saves about six litres each minute?", "Turning off the tap while brushing your teeth");
        WATER.put("Which uses less water?", "A short shower");
        WATER.put("What do some families collect in a barrel?", "Rain");
    }

    /** Taps the button that shows the given label, as a reader does. */
    static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // The search covers the whole window and matches any view whose text merely contains the
        // label, ignoring case, so the loop below still has to check for the exact label.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // A choice such as "Next week" matches too; the navigation button has the bare word.
            if (((TextView) v).getText().toString().equals(label)) {
                // Every exact match is clicked, not only the first, so two buttons with the same
                // label would both fire.
                v.performClick();
            }
        }
    }

    static String text(Activity activity, int id) {
        // The cast and the lookup fail with an exception when the id is absent or the view is not
        // a TextView, which fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ListView tabList(ReadingTabActivity activity, int position) {
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>", so this finds a page's fragment directly; a page that has not been
        // created gives null and a NullPointerException here.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
                .getView().findViewById(R.id.mListView);
    }

    @Test
    public void passageTabOpensFormattedTextAndTestTabOpensTheQuiz() {
        ReadingTabActivity activity = Robolectric.buildActivity(ReadingTabActivity.class).setup().get();
        // Idling runs the work posted to the main looper, so the pages and their lists exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Test in Passage",
                ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_title)).getText().toString());

        // Row 1 of the passage list opens "A Letter to a Friend", as the HTML checks below show.
        tabList(activity, 0).performItemClick(null, 1, 1);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only the starts that came after it.
        Intent essay = shadowOf(activity).getNextStartedActivity();
        assertEquals(EssayWebVwActivity.class.getName(), essay.getComponent().getClassName());
        // The page is built with the same intent the tab sent, so it loads the passage chosen
        // above.
        Activity page = Robolectric.buildActivity(EssayWebVwActivity.class, essay).setup().get();
        // This reads the HTML last passed to loadDataWithBaseURL; passing it as the assertion
        // message prints the whole page when the check fails.
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>A Letter to a Friend</h1><div><hr /></div><p style=\"text-align: justify;\">Dear Sam,<br>Thank you"));
        assertTrue(html.contains("Your friend,<br>Lucy"));

        ListView quizSets = tabList(activity, 1);
        assertEquals(3, quizSets.getAdapter().getCount());
        // Position 2, the third set, arrives at the key as mid 3 with that set's heading.
        quizSets.performItemClick(null, 2, 2);
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizKeyActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("qdata_reading", quiz.getStringExtra("table"));
        assertEquals(3, quiz.getIntExtra("mid", 0));
        assertEquals("Saving Water at Home", quiz.getStringExtra("heading"));
    }

    @Test
    public void recreatedTabsStillHoldPassagesAndTests() {
        // recreate() destroys and rebuilds the activity as a configuration change does, so the tab
        // fragments are the restored ones; their lists must still answer clicks.
        ReadingTabActivity activity = Robolectric.buildActivity(ReadingTabActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabList(activity, 0).performItemClick(null, 0, 0);
        assertEquals(EssayWebVwActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tabList(activity, 1).performItemClick(null, 0, 0);
        assertEquals(QuizKeyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Button marked(Activity activity) {
        // Returns the first of the four choice buttons with a plain green background, or null when
        // none has one, which makes the caller fail with a NullPointerException; a background that
        // is not a ColorDrawable fails the cast.
        for (int id : new int[]{R.id.choice1P, R.id.choice2P, R.id.choice3P, R.id.choice4P}) {
            Button b = activity.findViewById(id);
            if (((ColorDrawable) b.getBackground()).getColor() == Color.GREEN) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void quizKeyMarksAnswersStepsBothWaysAndEndsOnTheResultCard() {
        Intent intent = new Intent(context, QuizKeyActivity.class).putExtra("table", "qdata_reading")
                .putExtra("heading", "Saving Water at Home").putExtra("start_", 0).putExtra("_end", 0)
                .putExtra("mid", 3).putExtra("idb", 0);
        QuizKeyActivity activity = Robolectric.buildActivity(QuizKeyActivity.class, intent).setup().get();
        assertEquals("Saving Water at Home", text(activity, R.id.heading));
        assertEquals("1", text(activity, R.id.tvQuestionCountP));
        String first = text(activity, R.id.question);
        // The right answer is already marked green when a question appears, without any choice
        // being tapped.
        assertEquals(WATER.get(first), marked(activity).getText().toString());

        tap(activity, "Previous");
        // Previous on the first question stays put and only shows this toast.
        assertEquals("It is 1st Question.", ShadowToast.getTextOfLatestToast());
        tap(activity, "Next");
        assertEquals("2", text(activity, R.id.tvQuestionCountP));
        String second = text(activity, R.id.question);
        assertNotEquals(first, second);
        assertEquals(WATER.get(second), marked(activity).getText().toString());

        tap(activity, "Previous");
        assertEquals("1", text(activity, R.id.tvQuestionCountP));
        assertEquals(first, text(activity, R.id.question));

        // Steps to question 4, the last of the four in WATER; up to that point no activity has
        // been started.
        for (int n = 2; n <= 4; n++) {
            tap(activity, "Next");
            assertEquals("" + n, text(activity, R.id.tvQuestionCountP));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Next past the last question opens the result card instead of a fifth question.
        tap(activity, "Next");
        assertEquals(QuizResultCard.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Number of questions the quiz key steps through before it opens the result card. */
    private int questionsIn(Intent intent) {
        QuizKeyActivity activity = Robolectric.buildActivity(QuizKeyActivity.class,
                intent.putExtra("table", "qdata_reading")).setup().get();
        int shown = 0;
        // The counter is read before each Next, and the loop stops as soon as an activity start
        // appears; for two questions it reads 1, taps, reads 2, taps, sees the card and returns 2.
        // The limit of 20 taps ends the loop if the card never opens.
        for (int i = 0; i < 20 && shadowOf(activity).getNextStartedActivity() == null; i++) {
            shown = Integer.parseInt(text(activity, R.id.tvQuestionCountP));
            tap(activity, "Next");
        }
        return shown;
    }

    @Test
    public void quizKeyTakesQuestionsByIdRangeOrByMidRange() {
        Intent byId = new Intent(context, QuizKeyActivity.class).putExtra("idb", 1)
                .putExtra("start_", 5).putExtra("_end", 6);
        assertEquals(2, questionsIn(byId));
        Intent byMid = new Intent(context, QuizKeyActivity.class).putExtra("start_", 1).putExtra("_end", 2);
        assertEquals(8, questionsIn(byMid));
    }

    private QuizResultCard result(int correct, int attempted) {
        // The card reads the attempted count under the key "attemp", spelled as here.
        Intent intent = new Intent(context, QuizResultCard.class).putExtra("correct", correct)
                .putExtra("attemp", attempted);
        return Robolectric.buildActivity(QuizResultCard.class, intent).setup().get();
    }

    @Test
    public void resultCardScoresByTierAndShowsAllWithoutAttempts() {
        // Each row holds correct, attempted, the expected score and the expected remark; the score
        // is correct over attempted as a percentage, as in 2 of 5 giving 40% and 1 of 3 giving
        // 33%. The remarks keep their extra spaces because the card shows them exactly so.
        Object[][] tiers = {{1, 3, "33%", "You Need Improvement"}, {2, 5, "40%", "You are an average Quizzer"},
                {7, 10, "70%", "You are an above average Quizzer "}, {9, 10, "90%", "You are a brilliant  Quizzer "}};
        for (Object[] t : tiers) {
            QuizResultCard card = result((Integer) t[0], (Integer) t[1]);
            assertEquals("Score  :    " + t[2], text(card, R.id.score));
            assertEquals(t[3], text(card, R.id.you));
            // Incorrect is attempted minus correct after two spaces, as in 5 minus 2 giving "  3".
            assertEquals("  " + ((Integer) t[1] - (Integer) t[0]), text(card, R.id.incorrect));
        }

        // With nothing attempted, the card does not compute a ratio: it shows All, All and None
        // and a score of 100%, in a format without the colon.
        QuizResultCard none = result(0, 0);
        assertEquals("  All", text(none, R.id.attempted));
        assertEquals("  All", text(none, R.id.correct));
        assertEquals("  None", text(none, R.id.incorrect));
        assertEquals("Score  100%", text(none, R.id.score));
    }
}
