/*
 * Sets up Firebase Remote Config with defaults from an XML resource, starts one fetch, and later
 * lets the game replace plan names with fetched values. init must run first: its fetch callback
 * activates the fetched values and sets mFetchResult, and updateRemoteConfig returns null until
 * that flag is true. Both the input and the output of updateRemoteConfig are JSON array strings of
 * objects with paramName, groupID and planName.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseABTest {

    private String mTag = "cocos2d-x:FirebaseABTest";

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set only by the fetch callback; it stays false if the fetch fails or never completes, which
     * keeps updateRemoteConfig returning null.
     */
    private boolean mFetchResult = false;

    public void init(Activity activity,int resID)
    {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // resID names an XML defaults resource, whose values are what getString returns for keys
        // the activated config does not supply.
        mFirebaseRemoteConfig.setDefaults(resID);
        // Fetched values may come from a cache up to 3600 seconds old; in developer mode the cache
        // is bypassed with 0 and the instance token is logged.
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled())
        {
            cacheExpiration = 0;
            dumpToken();
        }
        // Bound to the activity, so the callback is dropped if the activity stops first and
        // mFetchResult stays false.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity,new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
                if (task.isSuccessful())
                {
                    Log.d(mTag, "Fetch Succeeded");
                    // Fetched values become visible to getString only after activation, so this
                    // step comes before the flag is set.
                    mFirebaseRemoteConfig.activateFetched();
                    mFetchResult = true;
                } else
                {
                    Log.d(mTag, "Fetch Failed");
                    mFetchResult = false;
                }
            }
        });
    }

    public void dumpToken(){
        // Logs the current Instance ID token for inspection; init calls this only in developer
        // mode.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(mTag, String.format("Token:%s", token));
    }

    /**
     * For each entry, a non-empty remote value for paramName replaces planName; otherwise the
     * entry is kept as given. Example: [{"paramName":"p","groupID":2,"planName":"A"}] with remote
     * p = "B" returns the same array with planName "B". Returns null before a successful fetch,
     * and also when any entry is malformed, which discards the entries already built.
     */
    public String updateRemoteConfig(String strConfigList)
    {
        if (mFetchResult)
        {
            try
            {
                JSONArray outList = new JSONArray();

                JSONArray confList = new JSONArray(strConfigList);
                for (int i = 0; i < confList.length(); i++)
                {
                    JSONObject conf = confList.getJSONObject(i);
                    String strParamName = conf.getString("paramName");
                    int nGroupID = conf.getInt("groupID");
                    String strPlanName = conf.getString("planName");

                    String strRemotePlanName = mFirebaseRemoteConfig.getString(strParamName);
                    if (strRemotePlanName == null)
                    {
                        Log.d(mTag, String.format("updateRemoteConfig() paramName:%s,groupID:%d null",strParamName,nGroupID));
                    }
                    else if (strRemotePlanName.length() == 0)
                    {
                        Log.d(mTag, String.format("updateRemoteConfig() paramName:%s,groupID:%d length = 0",strParamName,nGroupID));
                    }
                    else
                    {
                        strPlanName = strRemotePlanName;
                        Log.d(mTag, String.format("updateRemoteConfig() paramName:%s,groupID:%d,planName:%s",strParamName,nGroupID, strPlanName));
                    }

                    JSONObject jsonOut = new JSONObject();
                    jsonOut.put("paramName",strParamName);
                    jsonOut.put("groupID", nGroupID);
                    jsonOut.put("planName",strPlanName);

                    outList.put(jsonOut);
                }

                return outList.toString();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
