/*
 * Failure detail for listener callbacks; errorCode stays 0 unless set.
 */
package com.valvatec.sdk.base;

public class TolerError {
    public int errorCode;
    public String message;

    public TolerError(String message) {
        this.message = message;
    }
}
