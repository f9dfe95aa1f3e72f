// Stand-in for the MoPub SDK's rewarded video manager; only named for reflection, which finds nothing here.
package com.mopub.mobileads;

public class MoPubRewardedVideoManager {
}
