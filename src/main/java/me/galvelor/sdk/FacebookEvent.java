/*
 * Forwards game progress to the Facebook app events logger. init must run before eventGameData,
 * because init creates the logger. Coin-use and purchase events report success without logging
 * anything.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook游戏事件记录
 *
 */
public class FacebookEvent extends AppEventBase {


    /**
     * Stays null until init runs.
     */
    AppEventsLogger logger = null;

    @Override
    public boolean init(Activity activity, String rawData, String openid) {
        AppEventsLogger.activateApp(activity);
        logger = AppEventsLogger.newLogger(activity);
        return true;
    }

    @Override
    public boolean eventUsedCoinsData(EventData data, String rawData) {
        return true;
    }

    @Override
    public boolean eventInAppPurchaseData(InAppPurchaseData data, String rawData) {
        return true;
    }

    @Override
    public boolean eventGameData(GamePointData gamePointData, String rawData) {

        // Point ID 1 is logged as an unlocked achievement, described by the point name. Any other
        // ID is logged as an achieved level with the online time. For example, ID 5 named "L5"
        // with online time 120 gives level "L5" and online_time 120.
        if (gamePointData.nPointID == 1) {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, gamePointData.strPointName);
            logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);
        } else {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, gamePointData.strPointName);
            params.putInt("online_time", gamePointData.nOnlineTime);
            logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
        }
        return true;
    }


}
