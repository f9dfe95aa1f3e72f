/*
 * Forwards Android activity lifecycle callbacks to a list of registered listeners, but only for
 * this app's launcher activity. initApplicationLifeCycleListener first resolves the launcher
 * activity's class name from the package manager. It then registers one callback object with the
 * Application, and each of that object's methods checks the name before looping over
 * mLifecycleListeners. Listeners can be added before or after that call, because the list is read
 * on each event. The manager is a lazily created process-wide singleton, and LifeCycleListener is
 * a no-op base that listeners extend to override only the events they need.
 */
package com.valvatec.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleManager {
    private static LifeCycleManager INSTANCE;
    private List<LifeCycleListener> mLifecycleListeners = new ArrayList<>();
    /**
     * Stays null when no launcher activity of this package is found, and in that case no event is
     * ever forwarded.
     */
    private String mLauncherActivityName;

    private LifeCycleManager() {
    }

    /**
     * 初始化返回主Activity监听
     */
    public void initApplicationLifeCycleListener(Application application) {
        // Must run before registering, because every callback compares against the name it sets.
        // Each call registers another callback object, so calling twice delivers each event twice.
        findLauncherActivityName(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Events from any other activity are dropped; with no listeners added, the loop
                // does nothing.
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivityStopped(activity);
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (!isLauncherActivity(activity)) return;
                for (LifeCycleListener lifeCycleListener : mLifecycleListeners) {
                    lifeCycleListener.onActivityDestroyed(activity);
                }

            }
        });
    }

    public static LifeCycleManager getInstance() {
        if (INSTANCE == null) {
            // The lock is taken only while INSTANCE is still null. The second check inside it
            // stops two racing threads from each creating an instance.
            synchronized (LifeCycleManager.class) {
                if (INSTANCE == null) INSTANCE = new LifeCycleManager();
            }
        }
        return INSTANCE;
    }

    private boolean isLauncherActivity(Activity activity) {
        // Compares the activity's canonical class name with the resolved name, e.g.
        // com.example.MainActivity. Calling equals on the activity side means a null launcher name
        // simply yields false.
        return activity.getClass().getCanonicalName().equals(mLauncherActivityName);
    }

    private void findLauncherActivityName(Application application) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = application.getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            String activityName = info.activityInfo.name;
            String appPackageName = info.activityInfo.packageName; // 获取该应用的包名
            // Keeps only entries from this app's own package; if several match, the last one in
            // the query result wins.
            if (application.getPackageName().equals(appPackageName)) {
                mLauncherActivityName = activityName;
            }
        }
    }

    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        // Not synchronized, and nothing here removes listeners, so each one added stays for the
        // lifetime of the singleton.
        mLifecycleListeners.add(lifeCycleListener);
    }

    /**
     * 生命周期监听 wraper
     */
    public static class LifeCycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
