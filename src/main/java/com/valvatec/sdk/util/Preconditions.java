/*
 * Fails fast with a message-less NullPointerException when a required reference is null.
 */
package com.valvatec.sdk.util;

public class Preconditions {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
