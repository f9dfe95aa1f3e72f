// Stand-in for the Facebook Audience Network SDK's media view (no video plays here).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // With no video, the listener has no event to report.
    public void setListener(MediaViewListener listener) {
        Log.d("FacebookAds", "MediaView setListener " + (listener != null));
    }
}
