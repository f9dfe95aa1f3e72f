/*
 * Holds the outcome of a purchase: whether it succeeded, which provider handled it and, through
 * the longer constructor, the raw base data, signature and parsed PurchaseData. Values are set
 * once in a constructor and only read afterwards. The short constructor leaves baseData, signature
 * and purchaseData null.
 */
package me.galvelor.sdk;

public class BuyResult {
    private boolean success;
    private ProviderId providerId;
    private String baseData;
    private String signature;
    private PurchaseData purchaseData = null;

    public BuyResult(boolean success, ProviderId providerId) {
        this.success = success;
        this.providerId = providerId;
    }

    public BuyResult(boolean success, ProviderId providerType, String baseData, String signature, PurchaseData purchaseData) {
        this.success = success;
        this.providerId = providerType;
        this.baseData = baseData;
        this.signature = signature;
        this.purchaseData = purchaseData;

    }

    public boolean isSuccess() {
        return success;
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public String getBaseData() {
        return baseData;
    }

    public ProviderId getProviderId() {
        return providerId;
    }

    public String getSignature() {
        return signature;
    }
}
