/*
 * Shows one stored document, decoded from bytes, as the markup of a WebView page with ads.
 * onCreate opens the grammar database, sets up the banner, interstitial and header buttons, and
 * renders with style.css; onStart renders again using the stylesheet name saved under nightMode. A
 * render reads TITLE, ID and TYPE from the launching intent, fetches the bytes by id and type,
 * decodes them as UTF-8 and wraps them in a page that links a stylesheet from the app's assets.
 * Leaving through the header back button or a double back press feeds the shared counter that
 * decides when an interstitial shows.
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

public class VocWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private TextView headerText;
    // DB class object
    private GrammarDatabase database;
    /**
     * Set up in loadInterstitialAd and reloaded on each close, because a loaded interstitial shows
     * only once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Name of a file under assets/css; the first render uses style.css, later ones the value
     * onStart reads.
     */
    private String cssFile = "style.css";

    // Exit
    private boolean isExitApp = false;

    // To show ad banner
    private void loadBannerAd() {

        // Looked up in the gra_webview layout, so this must run after setContentView.
        final AdView adView = findViewById(R.id.wv_adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); // In test
        builder.addTestDevice("DEV_ID");
        adView.loadAd(builder.build());

        // Hiding the banner on a failed load keeps an empty ad slot from taking space; it
        // reappears once an ad arrives.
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
     * Turns the stored bytes into text as UTF-8.
     */
    private String decodeBytes(byte[] data) {
        // Malformed byte sequences become replacement characters instead of throwing; a null array
        // throws, which lands in loadContent's catch.
        return new String(data, StandardCharsets.UTF_8);
    }

    // To show ad int
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Requesting a new ad on close keeps one ready for the next due exit.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });
        // The first request goes out during setup so an ad can be ready before the first exit.
        requestInterstitialAd();
    }

    // Go back when press two times
    private void handleBackPress() {
        // Check if back button pressed twice or not
        if (isExitApp) {

            // Only a press within two seconds of the first gets here; the superclass call is
            // needed because onBackPressed in this class routes back to this method.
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
                // After two seconds the flag resets, so a late second press starts over with the
                // toast.
                isExitApp = false;
            }
        }, 2000);
    }

    // Request to show int ad
    private void requestInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); // In test
        builder.addTestDevice("DEV_ID");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    // Show ad int on n-th number of time
    private void showInterstitialAdIfDue() {

        // The count is read and written through AppUtils, and all three web view screens here
        // update it.
        int adCounterValue = AppUtils.getAdCount(this);

        // A stored 1, 2 or 3 just grows by one; at 4 a loaded ad shows and the count drops back to
        // 1, while an unloaded ad leaves it at 4 for the next exit.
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

    // Load content
    @SuppressLint("SetJavaScriptEnabled")
    private void loadContent(Activity activity, String cssFile) {

        Intent intent = activity.getIntent();
        // No extras means no render, and the header keeps its text.
        if (intent.getExtras() != null) {

            String title = intent.getStringExtra("TITLE");
            // ID falls back to 1 when absent; TITLE and TYPE come back null.
            int id = intent.getIntExtra("ID", 1);
            String type = intent.getStringExtra("TYPE");

            headerText.setText(title);

            // Relies on the database opened in onCreate, so loadContent must run only after it.
            Document document = database.getHtmlById(id, type);

            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            try {

                final String mimeType = "text/html";
                final String encoding = "UTF-8";
                // The decoded text goes into the body as it is, and the \p{Cntrl} filter removes
                // every control character from it, raw newlines and tabs included.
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

                // The asset base URL lets the relative css link resolve, and the data is handed
                // over as UTF-8 HTML.
                webView.loadDataWithBaseURL("file:///android_asset/", html_string, mimeType, encoding, null);
                Log.e(">>>>", html_string);

            } catch (Exception e) {
                // A null document or null bytes fail inside this try and are only printed, so the
                // WebView keeps what it showed before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);

        // Opened here for both renders, the one at the end of onCreate and the one in onStart, and
        // closed in onDestroy.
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

        // The header back button skips the two-press check and counts toward an interstitial right
        // away.
        final View backButton = findViewById(R.id.header_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                showInterstitialAdIfDue();
            }
        });

        final Button moreButton = findViewById(R.id.header_right_btn);
        // A touch-down opens the settings screen with request code 113; on return onStart rereads
        // the stylesheet and redraws.
        moreButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    Intent intent = new Intent(VocWebViewActivity.this, SettingActivity.class);
                    startActivityForResult(intent, 113);
                }
                return false;
            }
        });

        headerText.setTypeface(AppUtils.getCaliTypeface(this));
        // Renders once with style.css; onStart, which follows, renders again with the saved
        // choice.
        loadContent(this, cssFile);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unset, the nightMode key reads as style.css.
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
