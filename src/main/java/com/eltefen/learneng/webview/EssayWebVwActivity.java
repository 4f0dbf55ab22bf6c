/*
 * Shows one lesson's plain text as a styled HTML page in a WebView, with ads. onCreate opens the
 * grammar database, wires the header buttons and ads, and renders once with style.css; onStart
 * then reads the saved stylesheet name and renders again, which also redraws the page when the
 * settings screen closes. Each render takes TITLE, ID and TYPE from the launching intent, fetches
 * the Lesson, escapes its text into HTML under the title, and loads it with a stylesheet from the
 * app's assets. Leaving by the header back button or a double back press counts toward the next
 * interstitial.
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
import com.eltefen.learneng.model.Lesson;
import com.eltefen.learneng.storage.PrefsHelper;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class EssayWebVwActivity extends AppCompatActivity {

    private WebView webView;
    private TextView headerText;
    // DB class object
    private GrammarDatabase database;
    /**
     * Created once in loadInterstitialAd and reloaded after each close, since one loaded ad can be
     * shown only once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stylesheet file under assets/css; style.css serves the first render in onCreate, then
     * onStart replaces it with the saved nightMode value.
     */
    private String cssFile = "style.css";

    // Exit
    private boolean isExitApp = false;

    // To show ad banner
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

    // To show ad int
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

    // Go back when press two times
    private void handleBackPress() {
        // Check if back button pressed twice or not
        if (isExitApp) {

            // Reached on a second press within two seconds; calls the superclass directly because
            // this class's onBackPressed leads back here.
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
                // Clears the flag after the delay, so a press more than two seconds later shows
                // the toast again instead of leaving.
                isExitApp = false;
            }
        }, 2000);
    }

    // Turns plain text into HTML: escapes special characters and keeps double spaces, tabs and line breaks visible
    private static String formatText(String text, String heading) {

        StringBuilder out = new StringBuilder();

        // The title becomes an h1, followed by a rule and a justified paragraph that the loop
        // fills.
        out.append("<h1>").append(heading).append("</h1><div><hr /></div><p style=\"text-align: justify;\">");
        // Tracks whether the last character was a space. Every second space in a run becomes
        // &nbsp;, so runs of spaces survive HTML whitespace collapsing. For example, three spaces
        // become space, &nbsp;, space.
        boolean ps = false;

        for (char c : text.toCharArray()) {

            if (c == ' ') {
                if (ps) {
                    out.append("&nbsp;");
                    ps = false;
                    // Skips the escape table, so this second space yields only the &nbsp;.
                    continue;
                } else
                    ps = true;
            } else
                ps = false;

            final String result;

            // Maps the four HTML-special characters to entities, a newline to <br> and a tab to
            // three &nbsp; with spaces between; other ASCII passes through, and anything above 127
            // becomes a decimal reference, e.g. é (233) gives &#233;.
            if (c == '"') result = "&quot;";
            else if (c == '&') result = "&amp;";
            else if (c == '<') result = "&lt;";
            else if (c == '>') result = "&gt;";
            else if (c == '\n') result = "<br>";
            else if (c == '\t') result = "&nbsp; &nbsp; &nbsp;";
            else if (c < 128) result = String.valueOf(c);
            else result = "&#" + (int) c + ";";

            out.append(result);
        }
        return out.toString();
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

        // The count goes through AppUtils, and all three web view screens here update it, so exits
        // from any of them add up.
        int adCounterValue = AppUtils.getAdCount(this);

        // Trace: a stored 1, 2 or 3 is incremented; at 4 the ad shows if loaded and the count
        // resets to 1. With no ad loaded the count stays at 4, so the next exit tries again.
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
        // Without extras nothing is rendered and the header text is left unchanged.
        if (intent.getExtras() != null) {

            String title = intent.getStringExtra("TITLE");
            // A missing ID falls back to 1; a missing TITLE or TYPE comes back null.
            int id = intent.getIntExtra("ID", 1);
            String type = intent.getStringExtra("TYPE");

            headerText.setText(title);

            // Uses the database, webView and headerText set in onCreate, so this must not run
            // before them.
            Lesson document = database.getContentById(id, type);

            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            try {

                final String mimeType = "text/html";
                final String encoding = "UTF-8";
                // formatText turns newlines into <br> before the \p{Cntrl} filter runs, so line
                // breaks survive while other control characters are dropped; "a\r\nb" ends up as
                // "a<br>b".
                final String html_string =
                        "<html>" +
                                "<head>" +
                                "<meta charset=\"UTF-8\">" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/" + cssFile + "\"/>" +
                                "</head>" +
                                "<body>" +
                                formatText(document.getName(), title).replaceAll("\\p{Cntrl}", "") +
                                "</body>" +
                                "</html>";

                webView.loadDataWithBaseURL("file:///android_asset/", html_string, mimeType, encoding, null);
                Log.e(">>>>", html_string);

            } catch (Exception e) {
                // A null lesson or null text fails inside this try and is only printed, leaving
                // the WebView on its previous page.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the two-press check rather than finishing at once.
        handleBackPress();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);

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

        // The header back button finishes at once, without the two-press check, then counts toward
        // an interstitial.
        final View backButton = findViewById(R.id.header_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                showInterstitialAdIfDue();
            }
        });

        final Button moreButton = findViewById(R.id.header_right_btn);
        // Opens the settings screen with request code 113 on touch-down; returning false leaves
        // the event to the button itself.
        moreButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    Intent intent = new Intent(EssayWebVwActivity.this, SettingActivity.class);
                    startActivityForResult(intent, 113);
                }
                return false;
            }
        });

        headerText.setTypeface(AppUtils.getCaliTypeface(this));
        loadContent(this, cssFile);
    }

    @Override
    public void onStart() {
        super.onStart();
        // nightMode holds a stylesheet file name, not a flag; unset, it reads as style.css.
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
