/*
 * Stand-in for the ad SDK's AdListener (the real SDK is not served here): the callbacks the app
 * overrides. The stand-in never loads an ad, so none of them is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
