/*
 * Stand-in for the ad SDK's banner view (the real SDK is not served here): a plain view that layouts
 * inflate. No ad ever loads, so it stays as the layout leaves it (gone).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
