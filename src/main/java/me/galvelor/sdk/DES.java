/*
 * Encrypts bytes with DES in ECB mode and PKCS5 padding. The key is built from the string's first
 * 8 UTF-8 bytes, and a shorter key makes DESKeySpec throw to the caller. Output is padded to a
 * multiple of 8, so 10 bytes give 16.
 */
package me.galvelor.sdk;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with an 8-character key.
 */
class DES {
    static byte[] encryptDES(byte[] data, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }
}
