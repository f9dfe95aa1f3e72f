/*
 * Base64 without inserted line breaks, so even long output stays on one line.
 */
package me.galvelor.sdk;

/**
 * Standard Base64 on one line, as the order server reads the check sign.
 */
class Base64 {
    static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
