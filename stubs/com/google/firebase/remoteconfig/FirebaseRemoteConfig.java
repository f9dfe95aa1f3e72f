// Stand-in for Firebase Remote Config: defaults from the app's XML, a local "server" holding no values unless a test sets some.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "Firebase";
    private static final Map<String, String> serverValues = new HashMap<String, String>();
    private static FirebaseRemoteConfig instance;

    private final Application app;
    private final Map<String, String> defaults = new HashMap<String, String>();
    /**
     * Kept in memory only, so activated values are lost with the process, where the real library
     * keeps them on disk.
     */
    private final Map<String, String> active = new HashMap<String, String>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
    }

    // One instance per application (a new app starts with nothing fetched).
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    // Test switch: the values the "server" answers to the next fetches (null: none).
    public static synchronized void setServerValues(Map<String, String> values) {
        serverValues.clear();
        if (values != null) {
            serverValues.putAll(values);
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        Log.d(TAG, "remote config developer mode " + settings.isDeveloperModeEnabled());
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    public void setDefaults(int xmlResId) {
        defaults.clear();
        XmlResourceParser parser = app.getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        defaults.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "setDefaults: cannot read defaults", e);
        } finally {
            parser.close();
        }
        Log.d(TAG, "remote config defaults " + defaults);
    }

    /**
     * The cache age is only logged: each call copies the server values anew and the task always
     * succeeds, where the real fetch may answer from its cache, be throttled or fail.
     */
    public Task<Void> fetch(long cacheSeconds) {
        synchronized (FirebaseRemoteConfig.class) {
            fetched = new HashMap<String, String>(serverValues);
        }
        Log.d(TAG, "remote config fetch (cache " + cacheSeconds + " s): " + fetched);
        return new Task<Void>(null);
    }

    // True when fetched values were waiting and are now active.
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        Log.d(TAG, "remote config activated " + active);
        return true;
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
