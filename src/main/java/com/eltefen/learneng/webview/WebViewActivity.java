/*
 * Shows a stored document chosen by a section and an item id in a WebView with ads. Rendering
 * reads TITLE, ID, MID and TYPE from the launching intent, asks the grammar database for the bytes
 * under MID and ID, decodes them as UTF-8 and places them in a page whose stylesheet comes from
 * the app's assets. The database opened in onCreate serves the first render there and the second
 * one in onStart, which also applies the saved stylesheet name, and stays open until onDestroy.
 * Back navigation needs two presses within two seconds, and each exit feeds the interstitial
 * counter.
 */
package com.eltefen.learneng.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.learneng.SettingActivity;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.Document;
import com.eltefen.learneng.storage.PrefsHelper;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.nio.charset.StandardCharsets;

public class WebViewActivity extends AppCompatActivity {

    /**
     * File name under assets/css; starts as style.css and is replaced in onStart by the nightMode
     * setting.
     */
    private String cssFile = "style.css";
    private WebView webView;
    private TextView headerText;
    private GrammarDatabase database;
    /**
     * Reloaded after every close, since each loaded interstitial can be shown once.
     */
    private InterstitialAd interstitialAd;

    // Exit
    private boolean isExitApp = false;

    /**
     * Must run after setContentView, as it finds the banner in gra_webview; the banner is hidden
     * on a failed load and shown once an ad arrives.
     */
    private void loadBannerAd() {

        final AdView adView = findViewById(R.id.wv_adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); // In test
        builder.addTestDevice("DEV_ID");
        adView.loadAd(builder.build());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Decodes the stored bytes as UTF-8.
     */
    private String decodeBytes(byte[] data) {
        // Invalid UTF-8 turns into replacement characters; null input throws, which the catch in
        // loadContent prints.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Loads the first interstitial at setup and requests a new one each time one is closed.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });
        requestInterstitialAd();
    }

    /**
     * Uses isExitApp as a two-second window: the first press sets it and shows a toast, a second
     * press inside the window leaves.
     */
    private void handleBackPress() {
        // Check if back button pressed twice or not
        if (isExitApp) {

            // Calls the superclass because this class's own onBackPressed would route straight
            // back here.
            super.onBackPressed(); // finishing Activity
            showInterstitialAdIfDue(); // show int ad
            return;
        }

        // press once again to exit
        isExitApp = true;

        // Toast message
        AppUtils.showToast(this, "Tap again to exit");

        // Delay on 2 seconds
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reopens the window for the toast once two seconds pass without a second press.
                isExitApp = false;
            }
        }, 2000);
    }

    /**
     * Builds a new request on each call; used at setup and after every close.
     */
    private void requestInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); // In test
        builder.addTestDevice("DEV_ID");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Exits from any of the three web view screens here share this AppUtils counter.
     */
    private void showInterstitialAdIfDue() {

        int adCounterValue = AppUtils.getAdCount(this);

        // Trace: counts 1, 2 and 3 are bumped by one; at 4 a loaded ad shows and the count goes
        // back to 1. If the ad isn't loaded yet, the count stays at 4 and the next exit tries
        // again.
        if ((adCounterValue % 4) == 0) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setAdCount(this, 1);
            }
        } else {
            adCounterValue++;
            AppUtils.setAdCount(this, adCounterValue);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadContent(Activity activity, String cssFile) {

        Intent intent = activity.getIntent();
        // Nothing renders without extras, and the header keeps its text.
        if (intent.getExtras() != null) {
            String title = intent.getStringExtra("TITLE");
            int id = intent.getIntExtra("ID", 1);
            // MID, like ID, falls back to 1 when absent; it is the section key passed first to
            // getHtmlBySection.
            int parentId = intent.getIntExtra("MID", 1);
            String type = intent.getStringExtra("TYPE");

            headerText.setText(title);
            // Needs database, webView and headerText from onCreate, so loadContent must not run
            // before them.
            Document document = database.getHtmlBySection(parentId, id, type);

            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            try {

                final String mimeType = "text/html";
                final String encoding = "UTF-8";
                // The \p{Cntrl} filter removes every control character, raw newlines and tabs
                // included, from the decoded text before it becomes the body.
                final String html_string =
                        "<html>" +
                                "<head>" +
                                "<meta charset=\"UTF-8\">" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/" + cssFile + "\"/>" +
                                "</head>" +
                                "<body>" +
                                decodeBytes(document.getData()).replaceAll("\\p{Cntrl}", "") +
                                "</body>" +
                                "</html>";

                webView.loadDataWithBaseURL("file:///android_asset/", html_string, mimeType, encoding, null);
                Log.e(">>>>", html_string);

            } catch (Exception e) {
                // A missing document or null bytes fail here and are only printed, so the WebView
                // keeps its previous page.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes each back press to the two-press check.
        handleBackPress();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);

        // Opened before the first loadContent at the end of this method and closed in onDestroy.
        database = new GrammarDatabase(this);
        database.openDatabase();

        setContentView(R.layout.gra_webview);
        loadBannerAd();
        loadInterstitialAd();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        webView = findViewById(R.id.webView);
        headerText = findViewById(R.id.header_text);

        final View backButton = findViewById(R.id.header_left_btn);
        // The header back button leaves at once, skipping the two-press check, and counts toward
        // an interstitial.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                showInterstitialAdIfDue();
            }
        });

        final Button moreButton = findViewById(R.id.header_right_btn);
        // Touch-down opens the settings screen with request code 113; false leaves the event to
        // the button itself.
        moreButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(WebViewActivity.this, SettingActivity.class);
                    startActivityForResult(intent, 113);
                }
                return false;
            }
        });

        headerText.setTypeface(AppUtils.getCaliTypeface(this));
        // This render uses style.css; onStart follows and renders again with the saved stylesheet.
        loadContent(this, cssFile);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The nightMode key stores a stylesheet file name and reads as style.css when unset.
        cssFile = PrefsHelper.getSetting(this, "nightMode");
        loadContent(this, cssFile);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // onStart reloads the page from the database, so it stays open until the screen goes.
        database.close();
        super.onDestroy();
    }
}
