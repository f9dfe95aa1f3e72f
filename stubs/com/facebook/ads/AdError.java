// Stand-in for the Facebook Audience Network SDK's ad error; also holds the test switch for failed requests.
package com.facebook.ads;

public class AdError {
    /**
     * Of the real class's many error codes, only the no-fill code is present.
     */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private static boolean failNext;

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // Test switch: the next ad request of any kind (interstitial, rewarded, native, ads manager) gets no fill.
    public static void failNextRequest() {
        failNext = true;
    }

    // The error for a request just made, or null when it is filled.
    static AdError takeFailure() {
        if (!failNext) {
            return null;
        }
        failNext = false;
        return new AdError(NO_FILL_ERROR_CODE, "No fill");
    }
}
