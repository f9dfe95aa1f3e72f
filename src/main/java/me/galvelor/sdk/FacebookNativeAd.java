/*
 * Shows one Facebook native ad inside a NativeAdLayout supplied by the caller. The caller first
 * calls initView to hand over the activity, placement and container. Next it calls cacheAD, which
 * destroys any previous ad and loads a new one with this object as the listener. inflateAd then
 * fills a freshly inflated layout from the ad and registers its views for clicks. It runs from
 * show, or from onAdLoaded when auto-show is on. Every listener callback ignores events from any
 * ad other than the current one. onDestroy releases the ad and leaves nativeAd null until the next
 * cacheAD.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook的原生广播 native ad
 */
public class FacebookNativeAd extends RewardAds implements AdListener, NativeAdListener {

    private final String TAG = FacebookNativeAd.class.getSimpleName();

    /**
     * Container supplied by initView. inflateAd adds its ad view here.
     */
    private NativeAdLayout mNativeAdContainer = null;
    /**
     * The view that inflateAd last added to the container. It is kept so the next inflate can
     * remove it first.
     */
    private LinearLayout adView = null;
    /**
     * The current ad. cacheAD replaces it and onDestroy sets it to null. Each listener callback
     * compares the incoming ad against it.
     */
    private NativeAd nativeAd = null;

    private Activity mContext = null;

    /**
     * When true, onAdLoaded fills the layout as soon as the ad arrives. Otherwise only show fills
     * it.
     */
    private boolean mShowAuto = false;
    private Callback<Boolean> callback = null;
    private Runnable closeCallback = null;

    //广告位ID
    private String mPlacementID = null;


    public FacebookNativeAd() {

    }


    @Override
    public void onError(Ad ad, AdError error) {
        Log.e(TAG, "Native ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Drops callbacks from an ad that was replaced or destroyed after its load began, so a
        // late load cannot fill the layout with a stale ad.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        Log.d(TAG, "Native ad is loaded and ready to be displayed!");
        if (mShowAuto == true) {
            inflateAd();
        }

    }

    @Override
    public void onAdClicked(Ad ad) {
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        Log.d(TAG, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        Log.d(TAG, "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        Log.e(TAG, "Native ad finished downloading all assets.");
    }

    public void setShowAuto(boolean showAuto) {
        mShowAuto = showAuto;
    }

    public void initView(Activity context, String placementId, NativeAdLayout nativeAdContainer) {
        mContext = context;
        mNativeAdContainer = nativeAdContainer;
        mPlacementID = placementId;

        Log.d(TAG, "initView()");
    }

    /**
     * Only stores the two callbacks and returns true. It starts no load.
     */
    public boolean init(Callback<Boolean> callback, Runnable closeCallback) {
        this.callback = callback;
        this.closeCallback = closeCallback;
        Log.d(TAG, "init()");
        return true;
    }

    /**
     * Converts density-independent pixels to pixels, rounding half up. For example, 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void setMargins(View view, int left, int top, int right, int
            bottom) {
        // A view whose layout params carry no margins is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Returns false without touching any view when no ad exists. Otherwise it rebuilds the ad view
     * from scratch on each call and returns true. initView must have run, since this method uses
     * the stored activity and container.
     */
    protected boolean inflateAd() {

        if (nativeAd == null) {
            Log.d(TAG, "inflateAd()-false");
            return false;
        }

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.

        if (adView != null) {
            // Removing the previous view before inflating leaves a single ad view in the container
            // after repeated shows.
            mNativeAdContainer.removeView(adView);
            adView = null;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false, so the inflated view receives the container's layout params but
        // is added only once, by the explicit addView below.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, mNativeAdContainer, false);
        mNativeAdContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is bound to the current ad. Its slot is emptied first so that only this
        // one sits at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, mNativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // View all native ad view components
        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // When the ad has no call to action, the button is hidden but still takes up its space.
        // Its text is set in either case.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Set the MediaView.
        nativeAdMedia.setListener(new MediaViewListener(){
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.i(TAG, "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Completed");
            }
        });

        // listen to touch events
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Logs only the press-down of each touch, noting which child view was touched.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int id = view.getId();

                    if (id == R.id.native_ad_call_to_action) {
                        Log.d(TAG, "Call to action button clicked");
                    }
                    else if (id == R.id.native_ad_media)
                    {
                        Log.d(TAG, "Main image clicked");
                    }
                    else
                    {
                        Log.d(TAG, "Other ad component clicked");
                    }
                }
                return false; // Do not consume the event, so the ad still handles the click
            }
        });

        // add view for click 
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, title and call-to-action button respond to clicks. The body, social
        // context and sponsored label are left out.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
			adView, 
			nativeAdMedia, 
			nativeAdIcon,
			clickableViews);

        Log.d(TAG, "inflateAd()-true");
        return true;
    }


    @Override
    public boolean isAdLoaded() {
        // With no ad object, this reports not loaded.
        if (null != nativeAd) {
            return nativeAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public void show() {

        // Inflates the current ad without checking isAdLoaded. Only a missing ad is skipped.
        if (null != nativeAd) {
            inflateAd();
        }
    }

    @Override
    void onPause()
    {

    }

    @Override
    void onResume()
    {
        
    }

    @Override
    public void onDestroy()
    {
        // Does nothing when no ad exists. A repeated call, or the call from cacheAD before the
        // first load, therefore has no effect.
        if (nativeAd != null) {
            Log.d(TAG, "onDestroy()");

            nativeAd.unregisterView();
            nativeAd.destroy();

            nativeAd = null;
        }
    }

    public void cacheAD()
    {
        Log.d(TAG, "cacheAD()");

        // Unregister last ad
        onDestroy();

        // initView must run first, because the ad is built from the activity and placement that
        // initView stored.
        nativeAd = new NativeAd(mContext, mPlacementID);
        // Registering this object routes onAdLoaded and the other callbacks for this ad back here.
        nativeAd.setAdListener(this);

        nativeAd.loadAd();
    }
}
