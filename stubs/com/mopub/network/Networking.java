// Stand-in for the MoPub SDK's networking holder: only the user agent that MopubAdManager sets by reflection.
package com.mopub.network;

public class Networking {
    private static volatile String sUserAgent;
}
