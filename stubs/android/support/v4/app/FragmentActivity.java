// Stand-in for the support library's FragmentActivity (its AAR can't go on Maven's class path).
package android.support.v4.app;

import android.app.Activity;

/**
 * The empty body offers no getSupportFragmentManager, unlike the support library's
 * FragmentActivity.
 */
public class FragmentActivity extends Activity {
}
