/*
 * Sends game and purchase events to AppsFlyer and logs its install and attribution callbacks. init
 * stores the activity, passes the device id and dev key to the AppsFlyer singleton with this
 * object as conversion listener, and starts tracking. The event hooks later pass the stored
 * activity to trackEvent, so init must run first. The four listener methods only write to the
 * Android log.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEvent extends AppEventBase implements AppsFlyerConversionListener{
    public static String TAG = "AppsFlyerEvent";
    public Activity instance = null;

    @Override
    @WorkerThread
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        Log.d(TAG, "onInstallConversionDataLoaded()");
        // Logs every key and value of the conversion data, one line per attribute.
        for (String attrName : conversionData.keySet()) {
            Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
        }
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        Log.d(TAG, "onInstallConversionFailure() - error getting conversion data: " + errorMessage);
    }

    @Override
    @WorkerThread
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        Log.d(TAG, "onAppOpenAttribution()");
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.d(TAG, "onAttributionFailure() - error onAttributionFailure : " + errorMessage);
    }

    @Override
    public boolean init(Activity _instance, String _strKey, String _deviceID) {
        instance = _instance;

        AppsFlyerLib.getInstance().setAndroidIdData(_deviceID);

        AppsFlyerLib.getInstance().init(_strKey, this, _instance.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(_instance.getApplication());


        return true;
    }

    @Override
    public boolean eventGameData(GamePointData pointData, String strUserData)
    {
        // Point id 1 is reported as an achievement carrying the point name. Any other id,
        // including 0 when point_id was absent, is reported as a level reached, with mission_id as
        // the level (-1 when absent) and a fixed score of 100.
        if(pointData.nPointID == 1)
        {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_description", pointData.strPointName);
            AppsFlyerLib.getInstance().trackEvent(instance, "af_achievement_unlocked", eventValue);
        }
        else
        {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_level", pointData.nLevelID);
            eventValue.put("af_score", 100);
            AppsFlyerLib.getInstance().trackEvent(instance, "af_level_achieved", eventValue);
        }

        return true;
    }

    @Override
    public boolean eventUsedCoinsData(EventData gameUseData, String strUserData)
    {

        // Coin usage is accepted but nothing is sent to AppsFlyer.
        return true;
    }

    @Override
    public boolean eventInAppPurchaseData(InAppPurchaseData inAppPurchaseData, String strUserData)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Revenue goes out as the integer parsed from charge_revenue; the other three values are
        // strings, and any whose key was absent hold optString's default.
        eventValue.put("af_revenue", inAppPurchaseData.chargeRevenue);
        eventValue.put("af_content_type", inAppPurchaseData.chargeType);
        eventValue.put("af_content_id", inAppPurchaseData.chargeContent);
        eventValue.put("af_currency", inAppPurchaseData.chargeCurrency);
        AppsFlyerLib.getInstance().trackEvent(instance, "af_purchase", eventValue);


        return true;
    }
}
