/*
 * Checked exception type that carries only a message string.
 */
package me.galvelor.sdk;

class GooglePayException extends Exception {
    private static final long serialVersionUID = 1L;

    public GooglePayException(String message) {
        super(message);
    }
}
