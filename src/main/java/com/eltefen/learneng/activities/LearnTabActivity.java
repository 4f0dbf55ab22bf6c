/*
 * Puts one fragment per title in a ViewPager and binds a scrolling TabLayout to it. Each tab then
 * gets an inflated custom view that shows the same title. Orientation is locked before the
 * activity is set up. The action bar's Up arrow closes the screen.
 */
package com.eltefen.learneng.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltefen.learneng.adapter.PassagePagerAdapter;
import com.eltefen.learneng.fragments.ConfuseFragment;
import com.eltefen.learneng.fragments.GrammarFragment;
import com.eltefen.learneng.fragments.OtherEnglishFragment;
import com.eltefen.learneng.fragments.TensesFragment;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The learn-English tabs: grammar, confusing words, other English and tenses, each a list with
 * its own search.
 */
public class LearnTabActivity extends AppCompatActivity {

    /**
     * Titles in the order setupPagerAdapter adds the fragments.
     */
    private final String[] tabTitles = {"Grammar", "Confusing Words", "Other English", "Tenses"};
    private TabLayout tabLayout;

    private View createTabView(int position) {
        // Passing tabLayout as parent with attachToRoot false only gives the view its layout
        // params; setCustomView attaches it.
        View tab = getLayoutInflater().inflate(R.layout.gra_custom_tab, tabLayout, false);
        ((TextView) tab.findViewById(R.id.tv_title)).setText(tabTitles[position]);
        return tab;
    }

    private void setupPagerAdapter(ViewPager viewPager) {
        PassagePagerAdapter adapter = new PassagePagerAdapter(getSupportFragmentManager());
        // Fragments go in tabTitles order, so page i, tab i and tabTitles[i] all match.
        adapter.addFragment(new GrammarFragment(), tabTitles[0]);
        adapter.addFragment(new ConfuseFragment(), tabTitles[1]);
        adapter.addFragment(new OtherEnglishFragment(), tabTitles[2]);
        adapter.addFragment(new TensesFragment(), tabTitles[3]);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gra_main_tabs);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // Keeps all four pages alive off-screen.
        viewPager.setOffscreenPageLimit(3);
        setupPagerAdapter(viewPager);
        tabLayout = findViewById(R.id.tablayout);
        // Four titles do not fit a narrow screen side by side, so the tabs scroll.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager makes one tab per adapter page, so the adapter must be set before
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // Custom views are set after setupWithViewPager, which rebuilds the tabs from the adapter
        // and would drop views set earlier.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt gives null for an index past the tab count, so a title with no page is
            // skipped.
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Learn English");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the Up arrow that setDisplayHomeAsUpEnabled shows.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
