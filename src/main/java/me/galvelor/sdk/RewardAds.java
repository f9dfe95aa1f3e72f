/*
 * Base for rewarded ads. The lifecycle hooks do nothing by default, and subclasses supply loading
 * and showing.
 */
package me.galvelor.sdk;

abstract class RewardAds {
    void onDestroy(){}
    void onResume(){}
    void onPause(){}

    abstract boolean isAdLoaded();
    abstract void show();
}
