/*
 * AdManagerTest checks that this forwarding reaches MoPub only for AppActivity, not for other
 * activities.
 */
package me.galvelor.zombieavengersonline;

import android.app.Application;

import com.valvatec.sdk.lifecycle.LifeCycleManager;

/**
 * Starts the launcher-activity lifecycle forwarding before any activity is created.
 */
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LifeCycleManager.getInstance().initApplicationLifeCycleListener(this);
    }
}
