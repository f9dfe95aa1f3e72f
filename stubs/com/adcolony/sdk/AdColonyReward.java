// Stand-in for the AdColony SDK's reward report.
package com.adcolony.sdk;

/**
 * Reports success only; the real reward also carries a name, an amount and a zone id.
 */
public class AdColonyReward {
    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
