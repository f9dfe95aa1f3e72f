// Stand-in for the MoPub SDK's GDPR consent manager (no consent service here).
package com.mopub.common.privacy;

import android.util.Log;

public class PersonalInfoManager {
    private static final String TAG = "MoPub";

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        Log.d(TAG, "subscribeConsentStatusChangeListener");
    }

    // No consent service to ask, so no dialog is ever due.
    public boolean shouldShowConsentDialog() {
        return false;
    }

    /**
     * Only logs and never calls the listener back, unlike MoPub, which reports whether the dialog
     * loaded.
     */
    public void loadConsentDialog(ConsentDialogListener listener) {
        Log.d(TAG, "loadConsentDialog");
    }

    public void showConsentDialog() {
        Log.d(TAG, "showConsentDialog");
    }
}
