/*
 * Offers repair actions for voice and data. One button opens this app's system settings page,
 * where its data can be cleared, and another asks the speech engine to check its voice data. The
 * check result arrives in onActivityResult, which opens the install screen when a check fails. On
 * a pass it creates a TextToSpeech, whose onInit picks the UK or US voice and speaks a test
 * phrase. An engine created here is stopped and shut down in onDestroy.
 */
package com.eltefen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.Locale;

public class FixVoiceDbs extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private InterstitialAd interstitialAd;
    /**
     * Stays null until the voice check passes, because only that result creates an engine.
     */
    private TextToSpeech tts;

    private void loadBannerAd() {
        final AdView adView = findViewById(R.id.fDB_adView);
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

    private void setUpInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                FixVoiceDbs.this.loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        AdRequest adRequest = builder.build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * Opens the system app details page for this package. The View parameter matches the signature
     * a layout onClick handler needs.
     */
    public void ClearData(View view) {
        Intent mIntent = new Intent();
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(mIntent);
    }

    /**
     * Request code 100 ties the check result to the branch in onActivityResult.
     */
    public void installPack(View view) {
        Intent installIntent = new Intent();
        installIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        startActivityForResult(installIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Each failed check leads to the data install screen.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME
                    || resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA
                    || resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA
                    || resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL) {
                Intent installIntent = new Intent();
                installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                startActivity(installIntent);
            } else if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // Any other code that is not PASS ends with only a toast.
                AppUtils.showToast(this, "Got a failure. TTS apparently not available");
            } else {
                // Only the PASS result creates an engine. Its readiness arrives later through
                // onInit.
                this.tts = new TextToSpeech(this, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as maybeShowInterstitial in DetailActivity. At a multiple of four with an ad
        // loaded, it shows the ad and resets the count to 1, and off a multiple it adds one. Here
        // it runs after the default back handling.
        int clicks = AppUtils.getAdCount(this);
        if (clicks % 4 == 0) {
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                AppUtils.setAdCount(this, 1);
                return;
            }
            return;
        }
        AppUtils.setAdCount(this, clicks + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.db_voice_fixer);
        // No intent data is read; the buttons do all the work.
        setUpInterstitialAd();
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tts is null when no check has passed, so there is nothing to release.
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        String errorMsg = "";
        if (status != TextToSpeech.SUCCESS) {
            errorMsg = "Could not initialize TextToSpeech";
        } else {
            // An accent setting of 1 picks the UK voice, and any other value picks US.
            int result = AppUtils.getVoiceAccent(this) == 1 ? this.tts.setLanguage(Locale.UK) : this.tts.setLanguage(Locale.US);
            // Any other result counts as usable.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                errorMsg = "Languages missing or not supported";
            } else {
                this.tts.speak("Voice working properly", TextToSpeech.QUEUE_FLUSH, null);
                AppUtils.showToast(this, "Voice working properly");
            }
        }
        // errorMsg stays empty on success, where a toast was already shown, so only failures reach
        // this toast.
        if (errorMsg.length() > 0) {
            AppUtils.showToast(this, errorMsg);
        }
    }
}
