/*
 * Lists the speaking tips stored in the "speaking_tb" table and opens the chosen one in
 * VocWebViewActivity. onCreate loads the rows through GrammarDatabase into speechItems, wraps them
 * in an EssayAdapter and wires item clicks. The search view added in onCreateOptionsMenu passes
 * each query change through filterList to the adapter. Leaving goes through maybeShowAd, which
 * counts calls and shows a loaded interstitial when the count reaches a multiple of 4.
 */
package com.eltefen.learneng.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.eltefen.learneng.adapter.EssayAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.Lesson;
import com.eltefen.learneng.webview.VocWebViewActivity;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;
import java.util.Locale;

public class SpeechActivity extends AppCompatActivity {
    ListView listView;
    EssayAdapter speechAdapter;
    /**
     * Rows loaded once in onCreate; the click handler indexes into this list by position.
     */
    List<Lesson> speechItems;
    private InterstitialAd interstitialAd;

    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.sn_adView);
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

    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
    }

    /**
     * A single back press leaves; the ad check runs after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        maybeShowAd();
    }

    /**
     * Counter kept by AppUtils: values not divisible by 4 are incremented, for example 2 becomes
     * 3. At a multiple of 4 the ad is shown if loaded and the count restarts at 1; if it is not
     * loaded, the count stays so the next exit retries.
     */
    private void maybeShowAd() {
        int clickCount = AppUtils.getAdCount(SpeechActivity.this);
        if (clickCount % 4 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setAdCount(SpeechActivity.this, 1); // reset
            }
        } else {
            AppUtils.setAdCount(SpeechActivity.this, clickCount + 1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gra_single_listview);

        // setupBannerAd looks up the banner view in the layout, so it runs after setContentView.
        setupBannerAd();
        setupInterstitialAd();
        // Toolbar setup
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Speech Tips");
        }


        listView = findViewById(R.id.mListView);
        // The rows are read into memory once and the connection is closed before the adapter is
        // built.
        GrammarDatabase myDb = new GrammarDatabase(this);
        myDb.openDatabase();
        speechItems = myDb.getTableItems("speaking_tb");
        myDb.close();
        speechAdapter = new EssayAdapter(this, speechItems);
        listView.setAdapter(speechAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listAdapter, View view, final int pos, long id) {
                // The extras carry the row's id under ID, its name under MID, its description
                // under TITLE and the table name under TYPE.
                Intent intent = new Intent(SpeechActivity.this, VocWebViewActivity.class);
                Lesson selectedItem = speechItems.get(pos);
                intent.putExtra("ID",selectedItem.getId());
                intent.putExtra("MID",selectedItem.getName());
                intent.putExtra("TITLE",selectedItem.getDescription());
                intent.putExtra("TYPE","speaking_tb");
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // Without a SearchManager the searchable configuration is skipped, but the query listener
        // below is still attached.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query stays ""; any other query is lower-cased with the device locale,
                // so the adapter always receives lower-case text.
                String text = "";
                if (!query.isEmpty())
                    text = query.toLowerCase(Locale.getDefault());
                filterList(text);
                // Filtering happens on every keystroke; returning false leaves the default
                // handling of the change in place.
                return false;
            }


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submission is not handled here, since the list was already filtered as the text
                // changed.
                return false;
            }

        });
        return true;
    }

    public void filterList(String query) {
        speechAdapter.filterItems(query);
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
