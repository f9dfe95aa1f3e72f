// Stand-in for the Facebook SDK's share dialog: starts a share screen for result (no network here).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    // What was shared, as extras of the share screen's intent.
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_HASHTAG = "hashtag";
    public static final String EXTRA_PHOTO_COUNT = "photo_count";

    private static final String TAG = "Facebook";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // The answer depends only on the content type, while the SDK also checks whether a share
        // mode is available on the device.
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, new CallbackManager.Receiver() {
            @Override
            public void onResult(final int resultCode, Intent data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "share result " + resultCode);
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Sharer.Result());
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("Share failed (result " + resultCode + ")"));
                        }
                    }
                });
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_CONTENT_URL, content.getContentUrl().toString());
        }
        if (content.getShareHashtag() != null) {
            intent.putExtra(EXTRA_HASHTAG, content.getShareHashtag().getHashtag());
        }
        if (content instanceof SharePhotoContent) {
            // Only the number of photos is passed on, not the bitmaps themselves.
            intent.putExtra(EXTRA_PHOTO_COUNT, ((SharePhotoContent) content).getPhotos().size());
        }
        Log.d(TAG, "share " + content.getClass().getSimpleName() + " " + intent.getExtras());
        // This starts whatever activity handles this action, where the SDK would open its own
        // share dialog.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
