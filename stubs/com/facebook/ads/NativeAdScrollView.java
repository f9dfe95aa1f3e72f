// Stand-in for the Facebook Audience Network SDK's scrolling row of native ads: one plain text view per ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdScrollView extends LinearLayout {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        // This is a plain LinearLayout, so the row does not scroll as the SDK's view does.
        setOrientation(HORIZONTAL);
        for (NativeAd ad : manager.loadedAds()) {
            TextView text = new TextView(context);
            text.setText(ad.getAdvertiserName() + ": " + ad.getAdBodyText());
            addView(text);
        }
        Log.d("FacebookAds", "NativeAdScrollView " + type + " showing " + getChildCount() + " ads");
    }
}
