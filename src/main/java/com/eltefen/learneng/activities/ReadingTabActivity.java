/*
 * Shows a reading passage and a test on it as two swipeable tabs. onCreate builds a
 * PassagePagerAdapter holding two ReadingFragment instances for the "reading_psg" table, one with
 * mode 1 and one with mode 2, attaches it to the ViewPager, links the TabLayout to the pager, and
 * then replaces each tab's view with an inflated custom title. Leaving goes through maybeShowAd,
 * which counts calls and shows a loaded interstitial when the count reaches a multiple of 4.
 */
package com.eltefen.learneng.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltefen.learneng.adapter.PassagePagerAdapter;
import com.eltefen.learneng.fragments.ReadingFragment;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class ReadingTabActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    /**
     * Indexed by tab position in createTabView, so its order and length must match the fragments
     * added in setupPagerAdapter.
     */
    private final String[] tabTitles = {"Reading Passage", "Test in Passage"};
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * A single back press leaves; the ad check runs after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        maybeShowAd();
    }

    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.tb_adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        adView.loadAd(builder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reload once dismissed
                loadInterstitialAd();
            }
        });

        loadInterstitialAd(); // Initial load
    }

    private View createTabView(int position) {
        // tabLayout is the inflation parent with attachToRoot false, so the view gets layout
        // params for the tab strip without being added to it; tabLayout must already be assigned
        // when this runs.
        View tab = getLayoutInflater().inflate(R.layout.gra_custom_tab, tabLayout, false);
        ((TextView) tab.findViewById(R.id.tv_title)).setText(tabTitles[position]);
        return tab;
    }

    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
    }
    private void setupPagerAdapter(ViewPager viewPager)
    {
        PassagePagerAdapter adapter = new PassagePagerAdapter(getSupportFragmentManager());
        // The two pages differ only in the second constructor argument, 1 for the first tab and 2
        // for the second.
        ReadingFragment passageFragment = new ReadingFragment("reading_psg",1);
        ReadingFragment testFragment = new ReadingFragment("reading_psg",2);
        adapter.addFragment(passageFragment,"Reading Passage");
        adapter.addFragment(testFragment,"Test in Passage");
        viewPager.setAdapter(adapter);
    }


    /**
     * Counter kept by AppUtils: values not divisible by 4 are incremented; a multiple of 4 shows
     * the ad if it has loaded and restarts the count at 1, and otherwise the count stays so the
     * next exit retries.
     */
    private void maybeShowAd() {
        int clickCount = AppUtils.getAdCount(this);
        if (clickCount % 4 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setAdCount(this, 1); // reset
            }
        } else {
            AppUtils.setAdCount(this, clickCount + 1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gra_main_tabs);
        setupBannerAd();
        setupInterstitialAd();

        viewPager = findViewById(R.id.viewpager);
        // With only two pages, a limit of 3 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        setupPagerAdapter(viewPager);
        tabLayout = findViewById(R.id.tablayout);
        // setupWithViewPager builds the tabs from the adapter, so the adapter must be set first,
        // and the custom views below must come after this call because it recreates the tabs.
        tabLayout.setupWithViewPager(viewPager);

        // Toolbar setup
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Reading Tips");
        }

        // Setting custom views for tabs
        try {
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // getTabAt returns null for a position beyond the tabs the adapter produced.
                if (tab != null) {
                    tab.setCustomView(createTabView(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // no-op
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // no-op
            }

            @Override
            public void onPageSelected(int position) {
                // Re-selects the page that was just selected, without animation.
                viewPager.setCurrentItem(position, false); // jump without animation
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and may show the interstitial; other items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            maybeShowAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
