/*
 * Shows a score summary for a finished quiz from two intent extras, the correct count and the
 * attempted count. onCreate derives the incorrect count, an integer percentage and a rating
 * message, and falls back to fixed texts when the arithmetic throws. Back presses need a second
 * tap within two seconds, and leaving goes through maybeShowAd, which counts calls and shows a
 * loaded interstitial when the count reaches a multiple of 4.
 */
package com.eltefen.learneng.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class QuizResultCard extends AppCompatActivity {
    /**
     * Filled in onCreate from the "correct" and "attemp" extras, both defaulting to 0;
     * incorrectCount and scorePercent are derived from them.
     */
    int correctCount=0,incorrectCount=0,attemptedCount=0,scorePercent=0;
    private InterstitialAd interstitialAd;
    TextView correctView,incorrectView,attemptedView,scoreView,youView;
    private boolean backPressedOnce = false;

    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.qr_adView);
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

    /**
     * A first press arms backPressedOnce and shows a hint; a second press within 2000 ms leaves
     * and may show the interstitial, and after the delay the flag resets.
     */
    private void handleBackPress() {
        if (backPressedOnce) {
            super.onBackPressed();
            maybeShowAd();
            return;
        }

        backPressedOnce = true;
        AppUtils.showToast(this, "Tap again to exit");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000); // 2 seconds
    }


    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Counter kept by AppUtils: values not divisible by 4 are incremented; a multiple of 4 shows
     * the ad if loaded and restarts at 1, otherwise it stays so the next exit retries.
     */
    private void maybeShowAd() {
        int clickCount = AppUtils.getAdCount(this);
        if (clickCount % 4 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setAdCount(this, 1); // reset counter
            }
        } else {
            AppUtils.setAdCount(this, clickCount + 1);
        }
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_result);

        // Toolbar setup
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Result Card");
        }

        setupBannerAd();
        setupInterstitialAd();
        Intent intent = getIntent();
        correctCount = intent.getIntExtra("correct", 0);
        attemptedCount = intent.getIntExtra("attemp", 0);
        correctView = findViewById(R.id.correct);
        incorrectView = findViewById(R.id.incorrect);
        attemptedView = findViewById(R.id.attempted);
        scoreView = findViewById(R.id.score);
        youView = findViewById(R.id.you);
        try {
            // Integer division truncates: 7 correct of 9 attempted gives 700 / 9 = 77. An
            // attempted count of 0 throws ArithmeticException on the next line, before any view
            // text is set, and the catch block takes over.
            incorrectCount = attemptedCount - correctCount;
            scorePercent = (correctCount * 100) / attemptedCount;
            attemptedView.setText("  " + attemptedCount);
            correctView.setText("  " + correctCount);
            incorrectView.setText("  " + incorrectCount);
            scoreView.setText("Score  :    " + (scorePercent) + "%");

            // The float division keeps the fraction for the rating: 7 of 9 gives about 77.8, which
            // is at least 70 and under 90, so the above-average message is chosen. The bands are
            // under 40, under 70, under 90 and the rest.
            float avg=(float) (correctCount*100)/attemptedCount;
            if (avg<40.0) {
                youView.setText("You Need Improvement");
            }
            else if (avg<70.0) {
                youView.setText("You are an average Quizzer");
            }
            else if (avg<90.0) {
                youView.setText("You are an above average Quizzer ");
            }
            else{
                youView.setText("You are a brilliant  Quizzer ");
            }
        } catch (Exception e) {
            attemptedView.setText("  All");
            correctView.setText("  All");
            incorrectView.setText("  None");
            scoreView.setText("Score  100%");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen and may show the interstitial; every item reports true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            maybeShowAd();
        }
        return true;
    }


}
