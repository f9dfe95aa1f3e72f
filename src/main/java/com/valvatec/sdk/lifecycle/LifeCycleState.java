/*
 * The lifecycle states a LifeCycle event can carry.
 */
package com.valvatec.sdk.lifecycle;

public enum LifeCycleState {
    CREATED, RESUMED, PAUSED
}
