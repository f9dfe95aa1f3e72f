/*
 * Shares links or photos through the Facebook share dialog from a cocos2d-x activity and reports
 * each outcome back on the GL thread. onInit stores the activity and builds the dialog with a
 * callback that posts a shareCallback for success, cancel or error. onActivityResult forwards
 * activity results so that those callbacks fire. share parses a JSON request, stores the tag and
 * callback in static fields, and picks link or image sharing on the UI thread. If the dialog
 * cannot be shown, share posts a failed result. onInit must run before share, and a second share
 * before the first finishes replaces the tag and callback used for both results.
 */
package me.galvelor.sdk;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
    private static String TAG = "cocos2d-x:ShareUtils";

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static ShareUtils instance = new ShareUtils();

    /**
     * Static and set by either initActivity or onInit. Asset loading and both thread posts go
     * through it.
     */
    private static Cocos2dxActivity mAct = null;

    private CallbackManager callbackManager = null;
    private ShareDialog shareDialog = null;

    /**
     * These codes match the "type" field of the share JSON; any other value counts as failure.
     */
    private static int SHARE_TYPE_LINK = 1;
    private static int SHARE_TYPE_IMAGE = 2;

    /**
     * These reach the callback as decimal strings in the map, for example "-2" for cancel.
     */
    private static int SHARE_RESULT_OK = 0;
    private static int SHARE_RESULT_FAILED = -1;
    private static int SHARE_RESULT_CANCEL = -2;

    /**
     * Both hold only the most recent share's values and are read whenever a result arrives.
     */
    private static String mShareTag = "";
    private static Callback<HashMap> mCallback = null;

    private ShareUtils() {}

    public static ShareUtils getInstance() {
        return instance;
    }

    public static void initActivity(Cocos2dxActivity act) {
        Log.d(TAG, "initActivity()");
        mAct = act;
    }

    public Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        // Returns null when the asset cannot be opened or decoded; shareImageContent then tries
        // the path as a file.
        AssetManager am = mAct.getResources().getAssets();

        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public Bitmap getImageFromPathFile(String fileName) {
        return BitmapFactory.decodeFile(fileName);
    }

    public boolean onInit(Cocos2dxActivity act){
        Log.d(TAG, "onInit()");

        // keep activity
        mAct = act;

        // facebook init
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(act);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "onSuccess()");
                shareCallback cb = new shareCallback(SHARE_RESULT_OK,mShareTag);
                // Results are posted to the GL thread so that the engine-side callback runs there.
                mAct.runOnGLThread(cb);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel()");
                shareCallback cb = new shareCallback(SHARE_RESULT_CANCEL,mShareTag);
                mAct.runOnGLThread(cb);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "onError()");
                shareCallback cb = new shareCallback(SHARE_RESULT_FAILED,mShareTag);
                mAct.runOnGLThread(cb);
            }
        });
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager!=null) {
            // Without this forwarding, the dialog's success, cancel and error callbacks are not
            // delivered.
            callbackManager.onActivityResult(requestCode,resultCode, data);
        }
    }

    /**
     * Returns 0 once the work is scheduled, before any dialog appears. It returns 1 only when the
     * JSON fails to parse, and in that case no callback is posted.
     */
    public int share(final String strTag, String strData,Callback<HashMap> callback){

        Log.d(TAG, String.format("share(%s)",strTag));
        mCallback = callback;

        try
        {
            mShareTag = strTag;
            final JSONObject jsonObject = new JSONObject(strData);
            // Missing keys give 0 for optInt and an empty string for optString.
            final int nType = jsonObject.optInt("type");
            final String strURL = jsonObject.optString("url");
            final String strTitle = jsonObject.optString("title");
            final String strContent = jsonObject.optString("content");
            final String strHashTag = jsonObject.optString("hashTag");

            mAct.runOnUiThread(new Runnable() {
                public void run() {
                    // Starts at 1 so that an unknown type, such as a missing "type" that reads as
                    // 0, takes the failure path.
                    int nTypeResult = 1;

                    if(nType==SHARE_TYPE_LINK) {
                        nTypeResult = shareLinkContent(strTag, strURL, strTitle, strContent);
                    } else if(nType ==SHARE_TYPE_IMAGE) {
                        String strImage = jsonObject.optString("image");
                        nTypeResult = shareImageContent(strTag,strImage, strURL, strTitle, strContent,strHashTag);
                    }

                    // A result of 1 means no dialog opened, so the failure is posted here. Once a
                    // dialog is shown, its own callback reports the outcome.
                    if(nTypeResult==1) {
                        shareCallback cb = new shareCallback(SHARE_RESULT_FAILED,mShareTag);
                        mAct.runOnGLThread(cb);
                    }
                }
            });
        } catch(JSONException e) {
            e.printStackTrace();
            return 1;
        }

        return 0;
    }

    protected int shareLinkContent(String strTag,String strURL,String strTitle,String strContent) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Only the URL goes into the content; the title and text are used only in the log
            // line.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(strURL))
                    .build();
            shareDialog.show(linkContent);
            Log.d(TAG, String.format("shareLinkContent(%s,%s,%s,%s) - true",strTag,strURL,strTitle,strContent));
            return 0;
        } else {
            Log.d(TAG, String.format("shareLinkContent(%s,%s,%s,%s) - false",strTag,strURL,strTitle,strContent));
            return 1;
        }
    }

    protected int shareImageContent(String strTag,String strImage,String strURL,String strTitle,String strContent,String strHashTag) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // Tries the bundled asset first, then the same string as a filesystem path.
            Bitmap image = getImageFromAssetsFile(strImage);

            if(image==null)
                image = getImageFromPathFile(strImage);

            if(image!=null) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();
                SharePhotoContent photoContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(strHashTag).build())
                        .build();
                shareDialog.show(photoContent);
                Log.d(TAG, String.format("shareImageContent(%s,%s,%s,%s,%s) - true", strTag, strImage,strURL, strTitle, strContent));
            } else {
                Log.d(TAG, String.format("shareImageContent(%s,%s,%s,%s,%s) - false(1)", strTag, strImage,strURL, strTitle, strContent));
                return 1;
            }
            return 0;
        } else {
            Log.d(TAG, String.format("shareLinkContent(%s,%s,%s,%s,%s) - false(2)",strTag,strImage,strURL,strTitle,strContent));
            return 1;
        }
    }

    /**
     * Carries one status and tag to the engine. It reads mCallback when it runs, so the latest
     * registered callback receives the result, and a null callback drops it.
     */
    static class shareCallback implements Runnable {
        private int status = 0;
        private String tag = "";

        public shareCallback(int status,String tag)
        {
            this.status = status;
            this.tag = tag;
        }

        @Override
        public void run() {
            // Both values are strings: "status" holds the numeric code as text and "tag" holds the
            // share tag.
            HashMap map = new HashMap();
            map.put("status",Integer.toString(status));
            map.put("tag",tag);

            if(mCallback!=null) {
                mCallback.accept(map);
            }
        }
    }
}
