/*
 * Stand-in for the ad SDK's AdRequest (the real SDK is not served here). No ad is ever fetched
 * with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
