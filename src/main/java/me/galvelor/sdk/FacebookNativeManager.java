/*
 * A singleton that owns two ad overlays inside the Cocos2d-x activity's frame layout: one for a
 * single native ad and one for a scrolling set. init builds both overlays once, hidden, and starts
 * their loads. Each show method makes its overlay visible when the ad is loaded; otherwise it
 * requests a load and returns false. The single-ad overlay hides its close button behind a
 * five-second countdown. A Timer thread drives this countdown by posting ticks to a Handler. Each
 * close hides its overlay, reloads its ad and runs the shared close callback.
 */
package me.galvelor.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookNativeManager
{
    private static final String TAG = FacebookNativeManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FacebookNativeManager instance = new FacebookNativeManager();

    /**
     * 原生原告视图
     */
    private View mADView = null;
    private View mADScrollView = null;
    private FacebookNativeAd mNativeAD = null;
    private Callback<Boolean> callback = null;
    /**
     * Replaced on every init call. Both close handlers read the latest value when clicked.
     */
    private Runnable closeCallback = null;
    private Cocos2dxActivity mContext = null;

    private ImageView showNativeAdButton;
    private TextView showTimer;


    private FacebookNativeAdScroll mNativeAdScroll = new FacebookNativeAdScroll();

    public static FacebookNativeManager getInstance() {
        return instance;
    }

    private FacebookNativeManager() {

    }

    /**
     * Only the first call builds the overlays; later calls keep the first activity and return true
     * without rebuilding, taking only the new callbacks.
     */
    public boolean init(Cocos2dxActivity activity, Callback<Boolean> callback, Runnable closeCallback) {
        this.callback = callback;
        this.closeCallback = closeCallback;
        if (this.mContext == null) {
            this.mContext = activity;

            // 创建视图
            createAdView(activity);
            createAdScrollView(activity);
        }

        return true;
    }

    private boolean createAdView(Cocos2dxActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against the frame layout to get its layout params, then added explicitly and
        // kept hidden until showNative.
        mADView = inflater.inflate(R.layout.facebook_native_ad_view, activity.mFrameLayout, false);
        activity.mFrameLayout.addView(mADView);


        // 关闭按钮事件处理
        showNativeAdButton = mADView.findViewById(R.id.load_native_ad_button);
        showTimer =  mADView.findViewById(R.id.load_native_ad_timer);
        showNativeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the overlay and starts the next load at once, so a later
                // showNative can find an ad ready.
                mADView.setVisibility(View.INVISIBLE);

                mNativeAD.cacheAD();

                if (FacebookNativeManager.this.closeCallback != null) {
                    FacebookNativeManager.this.closeCallback.run();
                }
            }
        });

        mADView.setVisibility(View.INVISIBLE);

        // 视图点击处理
        mADView.setClickable(true);

        // 创建广播对象
        mNativeAD = new FacebookNativeAd();
        mNativeAD.setShowAuto(false);
        // Reads mContext, so this must run after init has set it. init sets it before calling this
        // method.
        String placementID = mContext.getString(R.string.facebook_app_id_native_id);
        NativeAdLayout nativeAdContainer = mADView.findViewById(R.id.native_ad_container);

        mNativeAD.initView(mContext, placementID, nativeAdContainer);
        // cacheAD depends on the context and placement that initView stored just above.
        mNativeAD.cacheAD();

        return true;
    }

    private boolean createAdScrollView(Cocos2dxActivity activity) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        mADScrollView = inflater.inflate(R.layout.facebook_native_ad_hscroll, activity.mFrameLayout, false);
        activity.mFrameLayout.addView(mADScrollView);

        // 关闭按钮事件处理
        Button closeButton = mADScrollView.findViewById(R.id.reload_hscroll);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mADScrollView.setVisibility(View.INVISIBLE);

                mNativeAdScroll.cacheAD();
                if (FacebookNativeManager.this.closeCallback != null) {
                    FacebookNativeManager.this.closeCallback.run();
                }

            }
        });

        mADScrollView.setVisibility(View.INVISIBLE);

        // 创建广播对象
        LinearLayout nativeAdContainer = mADScrollView.findViewById(R.id.hscroll_container);

        String placementID = activity.getString(R.string.facebook_app_id_native_scroll_id);

        // initView already starts a load through its manager, so the cacheAD below issues a second
        // loadAds right after it.
        mNativeAdScroll.initView(activity, placementID, nativeAdContainer);
        mNativeAdScroll.cacheAD();

        return true;
    }

    /**
     * Both arguments are ignored. Only the single native ad's load state is reported, not the
     * scrolling set's.
     */
    public boolean hasAd(int placementID, String adid) {
        if (mNativeAD.isAdLoaded()) {
            return true;
        }
        return false;
    }

    public boolean showNative(String positionName) {
        Log.d(TAG, String.format("showNative(%s)", positionName));

        // The countdown starts only when an ad is shown. A miss returns false and starts a load
        // for the next try.
        if (mNativeAD.isAdLoaded()) {
            mADView.setVisibility(View.VISIBLE);
            mNativeAD.show();
            initTimer();
            return true;
        }

        mNativeAD.cacheAD();
        return false;
    }

    public boolean showNativeScroll(String positionName) {
        Log.d(TAG, String.format("showNativeScroll(%s)", positionName));

        if (mNativeAdScroll.isAdLoaded()) {
            mADScrollView.setVisibility(View.VISIBLE);

            mNativeAdScroll.show();
            return true;

        }
        // A miss starts a new load through the manager and returns false.
        mNativeAdScroll.cacheAD();
        return false;
    }

    /**
     * Countdown length in milliseconds. With 5000, the label first shows 5. The first tick runs at
     * once and shows 4, then 3, 2 and 1 follow. The tick that reaches 0 reveals the close button,
     * about four seconds after the show.
     */
    public static final int timeMax = 5 * 1000;
    /**
     * Decremented on the timer thread and reset by initTimer and the handler.
     */
    private int time = 0;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;



    /**
     * Bound to the looper of the thread that constructs the singleton. The timer thread posts
     * ticks here instead of touching views itself.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // remaining is in milliseconds, so 3000 shows "3".
                int remaining = (int) msg.obj;
                showTimer.setText(Math.abs(remaining / 1000) + "");
                if (remaining <= 0) {
                    // Stops further ticks and restores the full length for the next show.
                    mTimer.cancel();
                    time = timeMax;
                    showNativeAdButton.setVisibility(View.VISIBLE);
                    showTimer.setVisibility(View.GONE);
                }
            }
        }
    };

    public void initTimer() {
        time = timeMax;
        // Taken only if timeMax is zero or negative. With 5000, the countdown branch below runs.
        if (time <= 0) {
            showNativeAdButton.setVisibility(View.VISIBLE);
            showTimer.setVisibility(View.GONE);
        } else {
            showNativeAdButton.setVisibility(View.GONE);
            showTimer.setVisibility(View.VISIBLE);
            showTimer.setText(Math.abs(time / 1000) + "");
            // Each tick subtracts one second and sends the new value to mHandler as message 1.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    time -= 1000;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = time;
                    mHandler.sendMessage(msg);
                }
            };
            mTimer = new Timer();
            // The first tick fires with no delay, then one fires every 1000 ms.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

}
