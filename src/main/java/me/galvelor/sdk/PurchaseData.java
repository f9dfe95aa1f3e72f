/*
 * Holds one purchase record built from a JSON object. The fields are the order id, product id,
 * purchase token and the full JSON text.
 */
package me.galvelor.sdk;

import com.google.gson.JsonObject;

public class PurchaseData {
    private String orderId;
    private String sku;
    private String token;
    private String purchase;

    public PurchaseData(String orderId,String sku,String token,String purchase) {
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
        this.purchase = purchase;
    }

    public String getToken() {
        return this.token;
    }

    public String getPurchase() {
        return this.purchase;
    }

    public String getSku() {
        return this.sku;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public static PurchaseData loadPurchaseData(JsonObject jsonSnapshot) {
        // Gson's get returns null for an absent key, so a missing "orderId", "productId" or
        // "purchaseToken" throws a NullPointerException here.
        String orderId = jsonSnapshot.get("orderId").getAsString();
        String sku = jsonSnapshot.get("productId").getAsString();
        String token = jsonSnapshot.get("purchaseToken").getAsString();
        // The whole object is kept as text through toString, so fields not read above are still
        // available through getPurchase.
        return new PurchaseData(orderId,sku,token,jsonSnapshot.toString());
    }
}
