/*
 * Tests SystemUtil through Robolectric after AppActivity has started it. They cover values read
 * from the build, the package, the locale and the screen, the device id fallback, and the mail
 * intent. The qualifiers fix a French locale and a 320x470 dp mdpi screen, which is where the
 * expected language and screen size come from.
 */
package com.galvelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import me.galvelor.zombieavengersonline.AppActivity;
import me.galvelor.zombieavengersonline.TestLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device info the game's C++ reads, and its support mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w320dp-h470dp-mdpi")
public class SystemUtilTest {
    /**
     * setup() takes the activity through create and resume, so SystemUtil.init has run with this
     * activity.
     */
    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deviceInfo() {
        // Build values are shadowed before the activity starts.
        ShadowBuild.setBrand("Galvelor");
        ShadowBuild.setModel("Z1");
        ShadowBuild.setVersionRelease("15.1");
        AppActivity activity = start();
        // The version is changed after start and the getter still returns it, so the app version
        // is read from the package manager when asked.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.3";

        assertEquals("2.3", SystemUtil.getAppVersion());
        assertEquals("me.galvelor.zombieavengersonline", SystemUtil.getPackageName());
        assertEquals("me.galvelor.zombieavengersonline", SystemUtil.getAppId());
        assertEquals("fr", SystemUtil.getSystemLanguage());
        assertEquals("15.1", SystemUtil.getSystemVersion());
        assertEquals("Z1", SystemUtil.getSystemModel());
        assertEquals("Galvelor", SystemUtil.getDeviceBrand());
        // At mdpi the density is 1, so 320x470 dp is also 320x470 pixels.
        assertEquals("320x470", SystemUtil.getScreenSize());
        assertEquals("", SystemUtil.getAdvertisingId());
        // While external storage is not mounted, the SD card base directory is empty. Once it is
        // mounted, the path ends in /Download/.
        assertEquals("", SystemUtil.getSDCardBaseDir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(SystemUtil.getSDCardBaseDir().endsWith("/Download/"));

        SystemUtil.logSystemInfo();
        // The system-info block logged under this tag, gathered as text.
        String info = TestLogs.text("Android System Info");
        assertTrue(info, info.contains("Device:Galvelor\nModel:Z1\nLanguage:fr\nVersion:15.1\n"));
        assertTrue(info, info.contains("Device Id:" + SystemUtil.getDeviceId() + "\nScreen:320x470"));
    }

    @Test
    public void deviceIdIsAndroidIdElseThePseudoId() {
        ShadowBuild.setModel("Z1");
        AppActivity activity = start();
        // With no ANDROID_ID set, the id is the build serial plus the fixed suffix the test
        // expects.
        assertEquals(Build.SERIAL + "::1111112", SystemUtil.getDeviceId());

        // A set ANDROID_ID is used as the device id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", SystemUtil.getDeviceId());
        // This particular ANDROID_ID is not accepted, so the id falls back to the serial-based
        // form.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(Build.SERIAL + "::1111112", SystemUtil.getDeviceId());
    }

    @Test
    public void sendEmailOpensTheMailAppElseLogs() {
        AppActivity activity = start();
        // The address argument is ignored: the intent always targets the fixed support mailto.
        SystemUtil.sendEmail("ignored@example.com");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@galvelor.me", mail.getDataString());

        // checkActivities(true) makes starting an activity fail when no app resolves it. That
        // sends sendEmail down its no-mail-app branch, which starts nothing and only logs.
        shadowOf(activity.getApplication()).checkActivities(true);
        SystemUtil.sendEmail("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(TestLogs.text("cocos2d-x").contains("There are no email applications installed."));
    }
}
