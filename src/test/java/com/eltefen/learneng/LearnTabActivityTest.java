/*
 * Robolectric tests for the learn-English screen. They check that its four tabs carry the right
 * titles and fragments in pager order. They also check that the tenses tab filters through the
 * action bar's search and that a tap opens the tense detail screen with the tense's id and title.
 * findSearchView walks the window's view tree to reach the search box once its menu item is
 * expanded.
 */
package com.eltefen.learneng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltefen.learneng.activities.LearnTabActivity;
import com.eltefen.learneng.activities.TensDetailActivity;
import com.eltefen.learneng.fragments.ConfuseFragment;
import com.eltefen.learneng.fragments.GrammarFragment;
import com.eltefen.learneng.fragments.OtherEnglishFragment;
import com.eltefen.learneng.fragments.TensesFragment;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The learn-English tabs and the tenses list they hold.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTabActivityTest {

    /**
     * Depth-first search that returns the first SearchView found, or null; the instanceof check in
     * the loop condition makes a plain view end the loop at once.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fourTabsHoldTheFourLists() {
        LearnTabActivity activity = Robolectric.buildActivity(LearnTabActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        String[] titles = {"Grammar", "Confusing Words", "Other English", "Tenses"};
        Class<?>[] lists = {GrammarFragment.class, ConfuseFragment.class, OtherEnglishFragment.class, TensesFragment.class};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Each tab uses a custom view, whose tv_title holds the shown title.
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
            // Asking the pager's adapter for page i and comparing its class checks that tab order
            // matches page order.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(lists[i], page.getClass());
        }
    }

    @Test
    public void tensesSearchFiltersAndTapOpensThatTense() {
        LearnTabActivity activity = Robolectric.buildActivity(LearnTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(3).select();
        // Idling the main looper lets the tab change and fragment creation finish, so getView()
        // below is not null.
        ShadowLooper.idleMainLooper();
        Fragment tenses = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        ListView list = tenses.getView().findViewById(R.id.mListView);
        // Unfiltered, the tenses list holds 4 rows.
        assertEquals(4, list.getAdapter().getCount());

        // The search box of the action bar, as the selected tab puts it there.
        activity.findViewById(R.id.search).performClick();
        // setQuery with submit false filters as the text changes; "PAST" in capitals still leaves
        // only "Simple Past", so matching ignores case.
        findSearchView(activity.getWindow().getDecorView()).setQuery("PAST", false);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TensDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries that tense's id, 3, and its title.
        assertEquals(3, intent.getIntExtra("ID", -1));
        assertEquals("Simple Past", intent.getStringExtra("TITLE"));
        // Building the detail screen from that same intent checks that its extras alone are enough
        // to load the 3 cards.
        TensDetailActivity cards = Robolectric.buildActivity(TensDetailActivity.class, intent).setup().get();
        assertEquals(3, ((ListView) cards.findViewById(R.id.mainList)).getAdapter().getCount());
    }
}
