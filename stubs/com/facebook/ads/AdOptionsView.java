// Stand-in for the Facebook Audience Network SDK's ad choices view (a plain view).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        // This view stays empty, while the SDK's view shows the AdChoices icon.
        super(context);
        Log.d("FacebookAds", "AdOptionsView " + ad.getPlacementId());
    }
}
