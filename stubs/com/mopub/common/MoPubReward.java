// Stand-in for the MoPub SDK's rewarded-video reward (no network here).
package com.mopub.common;

public class MoPubReward {
    private final String mLabel;
    private final int mAmount;

    private MoPubReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }

    @Override
    public String toString() {
        return "success " + mAmount + " " + mLabel;
    }
}
