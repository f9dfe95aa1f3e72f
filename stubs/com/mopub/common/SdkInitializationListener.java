// Stand-in for the MoPub SDK's initialization listener (no network here).
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
