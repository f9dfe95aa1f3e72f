/*
 * Single-method listener that takes one result of type T; the ad classes pass reward outcomes
 * through it.
 */
package me.galvelor.sdk;

public interface Callback<T> {
    void accept(T t);
}
