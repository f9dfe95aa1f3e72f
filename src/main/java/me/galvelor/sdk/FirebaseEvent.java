/*
 * Forwards game analytics events to Firebase Analytics, using each event's point name as the
 * Firebase event name. init must be called before any event method, because it creates the
 * analytics instance they all use. The logging methods return true after logging.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent extends AppEventBase
{
    private static String TAG = "cocos2d-x:FirebaseEvent";

    private FirebaseAnalytics mFirebaseAnalytics;

    public boolean init(Activity activity,String appID,String appKey)
    {
        // getInstance needs a Context, and the activity serves as one.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        return true;
    }

    public boolean eventGameData(GamePointData gameData,String eventType)
    {
        // Point ID 1 is logged with no parameters. Any other ID attaches nOnlineTime as
        // mission_time and nLevelID as mission_id.
        if(gameData.nPointID == 1){
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent(gameData.strPointName, params);
            Log.d(TAG, String.format("eventGameData(%s) - 1", gameData.strPointName));
        }else{
            Bundle params = new Bundle();
            params.putInt("mission_time", gameData.nOnlineTime);
            params.putInt("mission_id", gameData.nLevelID);
            mFirebaseAnalytics.logEvent(gameData.strPointName, params);
            Log.d(TAG, String.format("eventGameData(%s),mission_time:%d, mission_id:%d - 2",
                    gameData.strPointName, gameData.nOnlineTime,gameData.nLevelID));
        }
        return true;
    }

    public boolean eventTimeData(TimeData timeData,String eventType)
    {
        // The three timings are sent as integer parameters time1 to time3 under the point name.
        Bundle params = new Bundle();
        params.putInt("time1",timeData.nTime1);
        params.putInt("time2",timeData.nTime2);
        params.putInt("time3",timeData.nTime3);
        mFirebaseAnalytics.logEvent(timeData.strPointName,params);
        Log.d(TAG, String.format("eventTimeData(%s),time1:%d,time2:%d,time3:%d", timeData.strPointName, timeData.nTime1,timeData.nTime2,timeData.nTime3));
        return true;
    }

    public boolean eventInAppPurchaseData(InAppPurchaseData inAppPurchaseData,String eventType)
    {
        return true;
    }

    public boolean eventUsedCoinsData(EventData event,String eventType)
    {
        return true;
    }
}
