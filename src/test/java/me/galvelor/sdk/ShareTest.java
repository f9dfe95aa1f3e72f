/*
 * Drives ShareUtils.share with a tag and a JSON payload against a Robolectric AppActivity. It then
 * plays the Facebook share screen's result back through that activity and checks what the callback
 * hears. Type 1 payloads carry a url; type 2 payloads carry an image path and a hashTag. The tests
 * expect status 0 on success, -2 on cancel and -1 on failure. Each test calls share first, to
 * check the call's return value and get the started screen, and then finish, so that idling the
 * main looper delivers the report.
 */
package me.galvelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Facebook sharing as the game's C++ asks for it, the share screen's result reaching the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private AppActivity activity;
    private final List<String> results = new ArrayList<String>();
    private final Callback<HashMap> callback = new Callback<HashMap>() {
        @Override
        public void accept(HashMap result) {
            // Flattens each report to "status tag" so a whole run compares as one list; for
            // example, a cancelled share tagged a becomes "-2 a".
            results.add(result.get("status") + " " + result.get("tag"));
        }
    };

    @Before
    public void start() {
        // With invalid data refused, decoding a file that is not an image yields null rather than
        // a fake bitmap, which the unreadable-image case relies on.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private IntentForResult share(String tag, String data) {
        // The call itself must accept the request with 0; the helper then returns null when no
        // screen was started.
        assertEquals(0, ShareUtils.getInstance().share(tag, data, callback));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void finish(IntentForResult screen, int resultCode) {
        shadowOf(activity).receiveResult(screen.intent, resultCode, new Intent());
        // Idling runs whatever the result posted to the main looper, so results is filled before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkShareReportsSuccess() {
        IntentForResult screen = share("invite", "{\"type\":1,\"url\":\"https://example.com/invite\"}");
        assertEquals(ShareDialog.REQUEST_CODE, screen.requestCode);
        assertEquals("https://example.com/invite", screen.intent.getStringExtra(ShareDialog.EXTRA_CONTENT_URL));

        finish(screen, Activity.RESULT_OK);
        assertEquals(Arrays.asList("0 invite"), results);
    }

    @Test
    public void cancelAndErrorAreReported() {
        finish(share("a", "{\"type\":1,\"url\":\"https://example.com\"}"), Activity.RESULT_CANCELED);
        // A result code that is neither OK nor canceled is expected to report -1, as for tag b.
        finish(share("b", "{\"type\":1,\"url\":\"https://example.com\"}"), Activity.RESULT_FIRST_USER);
        assertEquals(Arrays.asList("-2 a", "-1 b"), results);
    }

    @Test
    public void imageFileIsSharedWithHashtag() throws Exception {
        File image = File.createTempFile("shot", ".png");
        image.deleteOnExit();
        FileOutputStream out = new FileOutputStream(image);
        // Writes a genuine 4×4 PNG so that decoding succeeds under the strict bitmap factory set
        // in start.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        IntentForResult screen = share("shot", "{\"type\":2,\"image\":\"" + image.getPath() + "\",\"hashTag\":\"#zombies\"}");
        // One photo in the dialog's extras shows the image was decoded and attached.
        assertEquals(1, screen.intent.getIntExtra(ShareDialog.EXTRA_PHOTO_COUNT, 0));
        assertEquals("#zombies", screen.intent.getStringExtra(ShareDialog.EXTRA_HASHTAG));
    }

    @Test
    public void unreadableImageUnknownTypeAndBadJsonFail() {
        // This file does not decode as an image, and type 3 is unknown, so each starts no screen
        // and later reports -1.
        assertNull(share("image", "{\"type\":2,\"image\":\"ad_config.json\"}"));
        assertNull(share("type", "{\"type\":3}"));
        // Unparseable JSON is refused on the spot with 1 and never reaches the callback, which is
        // why results ends with only two entries.
        assertEquals(1, ShareUtils.getInstance().share("json", "{\"type\":", callback));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("-1 image", "-1 type"), results);
    }
}
