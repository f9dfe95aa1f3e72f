// Stand-in for the MoPub SDK's rewarded videos (no network here: every request is filled).
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final String TAG = "MoPub";
    private static final Set<String> sLoaded = new HashSet<String>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        Log.d(TAG, "setRewardedVideoListener");
        sListener = listener;
    }

    /**
     * Every load succeeds on the main looper, so onRewardedVideoLoadFailure is never called,
     * unlike MoPub, where a request can fail.
     */
    public static void loadRewardedVideo(final String adUnitId) {
        Log.d(TAG, "loadRewardedVideo " + adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                sLoaded.add(adUnitId);
                if (sListener != null) {
                    sListener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    /**
     * Plays the loaded video to its end: started, completed with a reward, closed. The unit is
     * then empty until the next load.
     */
    public static void showRewardedVideo(final String adUnitId) {
        Log.d(TAG, "showRewardedVideo " + adUnitId);
        final boolean loaded = sLoaded.remove(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener == null) {
                    return;
                }
                if (!loaded) {
                    sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                    return;
                }
                // The whole playback fires in one posted task, with no video on screen.
                sListener.onRewardedVideoStarted(adUnitId);
                // No reward is configured for the unit here: empty label, amount 0.
                sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("", 0));
                sListener.onRewardedVideoClosed(adUnitId);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
