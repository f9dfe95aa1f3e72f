/*
 * Pairs a lifecycle state with the activity it happened to. The activity is held weakly, so the
 * event itself does not keep it from being collected.
 */
package com.valvatec.sdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * One lifecycle event of an activity, handed to each network's manager.
 */
public class LifeCycle {
    public final LifeCycleState state;
    /**
     * get() returns null once the activity is collected, so readers must check it.
     */
    public final WeakReference<Activity> activity;

    // The saved state is not kept: no manager reads it.
    public LifeCycle(LifeCycleState state, Activity activity, Bundle savedInstanceState) {
        this.state = state;
        this.activity = new WeakReference<Activity>(activity);
    }
}
