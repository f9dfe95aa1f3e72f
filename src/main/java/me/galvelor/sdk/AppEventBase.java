/*
 * Parses analytics events from JSON strings and hands them to overridable hooks that subclasses
 * send to a specific analytics service. EventData reads the common tab_name, device_id and user_id
 * keys, then calls initObject, which subclasses override to read their own fields from the nested
 * "tab_data" object. Each eventX method builds the matching data class, parses into it, returns
 * false if parsing fails, and otherwise returns the result of the matching eventXData hook. Here
 * those hooks do nothing and return true, and so does init.
 */
package me.galvelor.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEventBase {

    public boolean init(Activity _instance, String _strKey, String _deviceID) { return true; }

    public static class EventData
    {
        public String tabName = "";
        public String deviceID = "";
        public String userID = "";

        /**
         * Returns false only on a JSONException; absent common keys do not fail, since optString
         * falls back to its default.
         */
        public boolean init(String eventData) {
            boolean bRes = true;
            try
            {
                JSONObject jobject = new JSONObject(eventData);
                tabName = jobject.optString("tab_name");
                deviceID = jobject.optString("device_id");
                userID = jobject.optString("user_id");
                // initObject runs after the common fields are filled, so a subclass can read them,
                // and its result becomes init's result.
                bRes = initObject(jobject);
            } catch (JSONException e) {
                e.printStackTrace();
                bRes = false;
            }

            return bRes;
        }

        protected boolean initObject(JSONObject jobject) {
            return true;
        }
    }

    // game point
    public static class GamePointData extends EventData
    {
        public String strPointName = "";
        public int nPointID = -1;
        public int nLevelID = -1;
        public int nOnlineTime = 0;

        @Override
        protected boolean initObject(JSONObject jobject) {
            boolean bRes = true;
            try
            {
                // getJSONObject throws when "tab_data" is missing or not an object, so the whole
                // parse fails and init returns false; the keys inside it are optional.
                JSONObject jdata = jobject.getJSONObject("tab_data");
                strPointName = jdata.optString("point_name");
                // point_id falls back to 0 when absent, unlike mission_id, which keeps -1.
                nPointID = jdata.optInt("point_id");
                nLevelID = jdata.optInt("mission_id", -1);
                nOnlineTime = jdata.optInt("online_time");
            } catch (JSONException e) {
                e.printStackTrace();
                bRes = false;
            }
            return bRes;
        }
    }

    // timed point, logged with up to three durations
    public static class TimeData extends EventData
    {
        /**
         * TimeData does not override initObject, so init fills only the common fields and the four
         * fields here keep their defaults.
         */
        public String strPointName = "";
        public int nTime1 = 0;
        public int nTime2 = 0;
        public int nTime3 = 0;
    }

    public boolean eventGame(String eventData, String strUserData)
    {
        GamePointData gamePointData = new GamePointData();
        if(!gamePointData.init(eventData))
        {
            return false;
        }

        return eventGameData(gamePointData, strUserData);
    }

    public boolean eventGameData(GamePointData pointData, String strUserData)
    {
        return true;
    }

    // used coins

    public boolean eventUsedCoins(String eventData, String strUserData)
    {
        // Coin usage has no data subclass, so only the common fields reach eventUsedCoinsData.
        EventData gameUseData = new EventData();
        if(!gameUseData.init(eventData))
        {
            return false;
        }

        return eventUsedCoinsData(gameUseData, strUserData);
    }

    public boolean eventUsedCoinsData(EventData gameUseData, String strUserData) {
        return true;
    }

    // in App purchase

    public static class InAppPurchaseData extends EventData
    {
        public String chargeContent = "";
        public String chargeType = "";
        public int chargeRevenue = 0;
        public String chargeCurrency = "";

        @Override
        protected boolean initObject(JSONObject jobject) {
            boolean bRes = true;
            try
            {
                JSONObject jdata = jobject.getJSONObject("tab_data");
                chargeContent = jdata.optString("charge_content");
                chargeType = jdata.optString("charge_type");
                // optInt takes the integer part of a numeric value, so a charge_revenue of 4.99
                // becomes 4; the value is 0 when the key is absent.
                chargeRevenue = jdata.optInt("charge_revenue", 0);
                chargeCurrency = jdata.optString("charge_currency");
            } catch (JSONException e) {
                e.printStackTrace();
                bRes = false;
            }
            return bRes;
        }
    }

    public boolean eventInAppPurchase(String eventData, String strUserData)
    {
        InAppPurchaseData inAppPurchaseData = new InAppPurchaseData();
        if(!inAppPurchaseData.init(eventData))
        {
            return false;
        }

        return eventInAppPurchaseData(inAppPurchaseData, strUserData);
    }

    public boolean eventInAppPurchaseData(InAppPurchaseData inAppPurchaseData, String strUserData)
    {
        return true;
    }
}
