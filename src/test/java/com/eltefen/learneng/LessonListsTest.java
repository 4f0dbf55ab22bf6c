/*
 * Robolectric tests for the grammar, confusing-words, other-English and speech lists. Each test
 * filters a list through the action bar's search, taps a row, then opens the page that was
 * started. tab() selects a learn-screen tab and returns its fragment, and search() types into the
 * expanded search box. openPage() builds the started page from its intent and returns the HTML its
 * web view loaded, after checking the header shows the TITLE extra.
 */
package com.eltefen.learneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltefen.learneng.activities.LearnTabActivity;
import com.eltefen.learneng.activities.SpeechActivity;
import com.eltefen.learneng.model.Exercise;
import com.eltefen.learneng.webview.VocWebViewActivity;
import com.eltefen.learneng.webview.WebViewActivity;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The grammar, confusing-words, other-English and speech lists: search, then a tap opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonListsTest {

    /** Selects a tab of the learn screen and returns the list fragment it shows. */
    static Fragment tab(LearnTabActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(position).select();
        // Idling lets the tab selection and fragment creation finish, so the fragment returned has
        // a view.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Opens the action bar's search box and types into it. */
    static void search(Activity activity, String text) {
        // Clicking the search item expands it, so appcompat's inner search_src_text field exists;
        // setting its text drives the list's filter.
        activity.findViewById(R.id.search).performClick();
        ((TextView) activity.findViewById(R.id.search_src_text)).setText(text);
    }

    /** Opens the page the screen asked for and returns the HTML its web view was given. */
    static String openPage(Activity from, Class<? extends Activity> expected) {
        // Pops the most recent start, which must be the page the tap asked for.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The page is built from the very intent the list sent, so missing extras would show here.
        Activity page = Robolectric.buildActivity(expected, intent).setup().get();
        assertEquals(intent.getStringExtra("TITLE"), ((TextView) page.findViewById(R.id.header_text)).getText().toString());
        // The HTML is the data of the last loadDataWithBaseURL call on the page's web view.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void grammarUnitsFilterAndExerciseOpensItsSectionPage() {
        LearnTabActivity activity = Robolectric.buildActivity(LearnTabActivity.class).setup().get();
        ExpandableListView list = tab(activity, 0).getView().findViewById(R.id.expandableListView);
        // Unfiltered, there are 4 grammar units, and the first has 2 exercises.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        search(activity, "PRO");
        // "PRO" leaves a single unit, Pronouns.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        TextView unit = list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.parentListItem);
        assertEquals("Pronouns", unit.getText().toString());

        // Flat position 2 is the second exercise of the one unit left.
        list.expandGroup(0);
        assertEquals("Possessive Pronouns", ((Exercise) list.getItemAtPosition(2)).getName());
        // The click goes through the expandable list's own item handling with no row view;
        // position and id are both 2.
        list.performItemClick(null, 2, 2);
        String html = openPage(activity, WebViewActivity.class);
        // The HTML is passed as the failure message, so a failed check prints what was loaded.
        assertTrue(html, html.contains("<h2>Possessive Pronouns</h2>"));
        // The default stylesheet is linked from the app's assets.
        assertTrue(html.contains("href=\"file:///android_asset/css/style.css\""));
    }

    @Test
    public void wordListsFilterAndTapOpensTheRowsHtml() {
        // Tab 1 is confusing words, tab 2 other English; -1 is the speech screen.
        Object[][] cases = {{1, "its", "Its and It's"}, {2, "get", "Phrasal Verbs with Get"},
                {-1, "Phone", "Speaking on the Phone"}};
        // Each case is a tab position, a query and the one title it should leave.
        for (Object[] c : cases) {
            int position = (Integer) c[0];
            Activity activity;
            ListView list;
            // A negative position builds the speech screen instead of a learn tab.
            if (position < 0) {
                activity = Robolectric.buildActivity(SpeechActivity.class).setup().get();
                list = activity.findViewById(R.id.mListView);
            } else {
                activity = Robolectric.buildActivity(LearnTabActivity.class).setup().get();
                list = tab((LearnTabActivity) activity, position).getView().findViewById(R.id.mListView);
            }
            // At least 4 rows before the search, so dropping to 1 shows that filtering happened.
            assertTrue(list.getAdapter().getCount() >= 4);
            search(activity, (String) c[1]);
            assertEquals(1, list.getAdapter().getCount());
            TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.parentListItem);
            assertEquals(c[2], row.getText().toString());

            list.performItemClick(null, 0, 0);
            // All three lists open the same vocabulary web page, which shows the tapped row's
            // HTML.
            String html = openPage(activity, VocWebViewActivity.class);
            assertTrue(html, html.contains("<h2>" + c[2] + "</h2>"));
        }
    }
}
