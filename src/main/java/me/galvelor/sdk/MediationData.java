/*
 * Holds one ad network name with an integer weight, parsed from "name,percent". Both
 * isDeviceSupport and createAds branch on the name, ignoring case. "admob" always counts as
 * supported and builds AdmobAds. Every other name needs Google Play services to report SUCCESS and
 * builds IronSourceAds.
 */
package me.galvelor.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class MediationData {
    public String strName;
    public int nPercent;

    public MediationData() {
        strName = "";
        nPercent = 0;
    }

    public MediationData(String name,int percent) {
        strName = name;
        nPercent = percent;
    }

    /**
     * Parses "name,percent", for example "admob,30". With fewer than two fields it returns false
     * and leaves the fields unchanged. Extra fields are ignored. A percent that is not a plain
     * integer also returns false.
     */
    public boolean read(String strData,boolean bDebug) {
        String[] strDataArray = strData.split(",");
        if(strDataArray.length<2) {
            Log.e("cocos2d-x",String.format("MediationData:read(%s) - Error",strData));
            return false;
        }

        // The name is stored before the percent is parsed, so input such as "admob,x" returns
        // false but still overwrites strName.
        this.strName = strDataArray[0];
        try {
            this.nPercent = Integer.parseInt(strDataArray[1]);
        } catch (NumberFormatException e) {
            Log.e("cocos2d-x",String.format("MediationData:read(%s) - Error",strData));
            return false;
        }
        if(bDebug) {
            Log.i("cocos2d-x", String.format("MediationData:read(%s) - %s,%d", strData, this.strName, this.nPercent));
        }
        return true;
    }

    public boolean isDeviceSupport(Context context) {
        // Any other name, including an empty one, falls through to the Google Play services check
        // below.
        if (this.strName.compareToIgnoreCase("admob") == 0) {
            return true;
        }

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int nResult = googleAPI.isGooglePlayServicesAvailable(context);

        if (nResult != ConnectionResult.SUCCESS) {
            Log.e("cocos2d-x", String.format("MediationData(%s) - %s", this.strName, "The Google Play services resources were not found."));
            return false;
        }

        return true;
    }

    public MediationAds createAds() {
        if(this.strName.compareToIgnoreCase("admob") == 0) {
            return new AdmobAds();
        }

        // Every name other than "admob", for example "unity", yields IronSourceAds.
        return new IronSourceAds();
    }
}
