// Stand-in for the Play Store's billing service: it owns nothing and sells nothing unless a test gives it so.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private static final String TAG = "InAppBilling";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    // purchaseToken -> {productId, purchase data, signature}
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private PendingIntent buyIntent;

    /** Test setup: an owned purchase; the data JSON holds productId and purchaseToken. */
    public synchronized void addPurchase(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        owned.put(json.getString("purchaseToken"),
                new String[] {json.getString("productId"), purchaseData, signature});
    }

    /** Test setup: the payment screen that getBuyIntent hands out. */
    public synchronized void setBuyIntent(PendingIntent intent) {
        buyIntent = intent;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        ArrayList<String> ids = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
        Log.d(TAG, "getSkuDetails(" + packageName + ", " + type + ", " + ids + ")");
        if (ids == null) {
            result.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
            return result;
        }
        // It sells nothing here, so no product has details.
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Log.d(TAG, "getBuyIntent(" + packageName + ", " + sku + ", " + type + ", " + developerPayload + ")");
        Bundle result = new Bundle();
        // The type argument is ignored, so ownership is checked across in-app and subscription
        // items, which the real service keeps apart.
        if (ownedSkus().contains(sku)) {
            result.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
        } else if (buyIntent == null) {
            result.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        } else {
            result.putInt("RESPONSE_CODE", OK);
            result.putParcelable("BUY_INTENT", buyIntent);
        }
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Log.d(TAG, "getPurchases(" + packageName + ", " + type + ", " + continuationToken + ")");
        ArrayList<String> datas = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            datas.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        // Everything fits in one page, so no continuation token.
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ownedSkus());
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datas);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int response = owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
        Log.d(TAG, "consumePurchase(" + packageName + ", " + purchaseToken + ") -> " + response);
        return response;
    }

    private ArrayList<String> ownedSkus() {
        ArrayList<String> skus = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            skus.add(purchase[0]);
        }
        return skus;
    }
}
