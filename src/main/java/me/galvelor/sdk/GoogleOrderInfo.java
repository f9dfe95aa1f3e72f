/*
 * Built from the order id, SKU, token and purchase getters of the PurchaseData it wraps.
 */
package me.galvelor.sdk;

/**
 * A Google Play order whose signature has been verified.
 */
public class GoogleOrderInfo extends PurchaseData {
    GoogleOrderInfo(PurchaseData data) {
        super(data.getOrderId(), data.getSku(), data.getToken(), data.getPurchase());
    }
}
