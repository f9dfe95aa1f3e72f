/*
 * Verifies a Play purchase in three steps. It decodes the X.509 public key, checks the RSA
 * signature over the purchase JSON's UTF-8 bytes, and only then parses that JSON into a
 * GoogleOrderInfo. Every failure, from empty input to bad Base64, an unknown algorithm or
 * malformed JSON, surfaces as a GooglePayException.
 */
package me.galvelor.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks Google Play purchase data against its signature (SHA1withRSA) with the app's Base64
 * public key.
 */
class GoogleSecurity {
    static GoogleOrderInfo verifyGoogleData(String base64PublicKey, String signedData, String signature) throws GooglePayException {
        // TextUtils.isEmpty treats null like empty, so any missing part fails before the crypto
        // work starts.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            throw new GooglePayException("Purchase verification failed: missing data.");
        }
        try {
            byte[] keyBytes = android.util.Base64.decode(base64PublicKey, android.util.Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes("UTF-8"));
            if (!sig.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT))) {
                throw new GooglePayException("Signature verification failed.");
            }
            // Parsing comes after the signature check, so a payload that fails verification is
            // never turned into an order.
            return new GoogleOrderInfo(PurchaseData.loadPurchaseData(new Gson().fromJson(signedData, JsonObject.class)));
        } catch (GooglePayException e) {
            throw e;
        } catch (Exception e) {
            throw new GooglePayException("Purchase verification failed: " + e);
        }
    }
}
