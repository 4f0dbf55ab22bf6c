/*
 * Shows the sub-entries of one tense as a list of cards. onCreate reads the tense id and title
 * from the intent, fetches the matching rows through GrammarDatabase, binds them to a CardAdapter
 * on the list and sets the toolbar title. Leaving goes through maybeShowAd, which counts calls and
 * shows a loaded interstitial when the count reaches a multiple of 4.
 */
package com.eltefen.learneng.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.learneng.adapter.CardAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.CardItem;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;

public class TensDetailActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.cr_adView);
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
     * Counter kept by AppUtils: values not divisible by 4 are incremented; a multiple of 4 shows
     * the ad if it has loaded and resets the count to 1, otherwise the count stays and the next
     * exit retries.
     */
    private void maybeShowAd() {
        int clickCount = AppUtils.getAdCount(TensDetailActivity.this);
        if (clickCount % 4 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setAdCount(TensDetailActivity.this, 1); // reset
            }
        } else {
            AppUtils.setAdCount(TensDetailActivity.this, clickCount + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        // The database is opened here and closed below whether or not the intent has extras.
        GrammarDatabase myDb = new GrammarDatabase(this);
        myDb.openDatabase();
        // Preparing content view
        setContentView(R.layout.gra_card_listview);

        // The ad helpers look up their views in the layout, so they run after setContentView.
        setupBannerAd();
        setupInterstitialAd();

        //Fetching data from intent
        List<CardItem> itemContainer;
        Intent intent = getIntent();
        // With no extras, no adapter is set, so the list stays empty and the toolbar title is left
        // as it is; with extras but no "ID", the id defaults to 1.
        if (intent.getExtras() != null) {
            int id = intent.getIntExtra("ID", 1);
            String title = intent.getStringExtra("TITLE");

            itemContainer = myDb.getSubTenses(id);
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(title);
            CardAdapter itemAdapter = new CardAdapter(this, itemContainer);
            ListView listView = findViewById(R.id.mainList);
            listView.setAdapter(itemAdapter);
        }
        // The cards hold copies of the rows, so the connection is not needed past this point.
        myDb.close();

        // Toolbar setup
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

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
