/*
 * Fans out tracked game events to three analytics providers: AppsFlyer, Facebook and Firebase.
 * init, an instance method, fills static fields and the shared provider list. trankEvent, a static
 * method, then reads that list, so init must run before any event reaches a provider. trankEvent
 * parses only the common fields to read tab_name, then dispatches "game_point" to eventGame and
 * "game_charge" to eventInAppPurchase on each provider, and each provider parses the JSON again
 * itself.
 */
package me.galvelor.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppEventManager {
    private static List<AppEventBase> m_listEventProvider = new ArrayList<AppEventBase>();
    private static Activity activity = null;
    private static AppsFlyerEvent appsFlyerEvent = null;
    private static FacebookEvent facebookEvent = null;
    private static FirebaseEvent firebaseEvent = null;

    /**
     * init appends to the list without clearing it, so each call adds three more providers.
     */
    public void init(Activity instance, String _deviceID) {
        activity = instance;

        appsFlyerEvent = new AppsFlyerEvent();
        appsFlyerEvent.init(instance, "YOUR_APPSFLYER_DEV_KEY", _deviceID);
        m_listEventProvider.add(appsFlyerEvent);

        facebookEvent = new FacebookEvent();
        facebookEvent.init(instance, "", _deviceID);
        m_listEventProvider.add(facebookEvent);

        firebaseEvent = new FirebaseEvent();
        firebaseEvent.init(instance, "", _deviceID);
        m_listEventProvider.add(firebaseEvent);
    }

    /**
     * nID is not read. JSON that fails to parse, and any tab name other than the two below,
     * produce no provider call.
     */
    public static void trankEvent(int nID, String eventData, String strUserData) {
        AppEventBase.EventData eventBaseData = new AppEventBase.EventData();
        if(eventBaseData.init(eventData))
        {
            if(eventBaseData.tabName.equals("game_point"))
            {
                for(int i = 0; i < m_listEventProvider.size(); ++i)
                {
                    AppEventBase appEventProvider = m_listEventProvider.get(i);
                    appEventProvider.eventGame(eventData, strUserData);
                }
            }
            else if(eventBaseData.tabName.equals("game_charge"))
            {
                for(int i = 0; i < m_listEventProvider.size(); ++i)
                {
                    AppEventBase appEventProvider = m_listEventProvider.get(i);
                    appEventProvider.eventInAppPurchase(eventData, strUserData);
                }
            }
        }
    }
}
