/*
 * Chooses one ad network from a semicolon-separated config string. readData checks the first field
 * as an enable flag and parses the remaining fields into listMediation. It then calls
 * getMediation, which draws a weighted random entry and keeps it if the device supports it.
 * Otherwise getMediation takes the first supported entry in list order. A config with fewer than
 * three fields uses the built-in 50/50 default list instead. listMediation is never cleared, so
 * each readData call appends to the entries left by earlier calls.
 */
package me.galvelor.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class MediationDataManager {
    /**
     * Built in the constructor as ironsource 50 and admob 50; used only when the config string has
     * fewer than three fields.
     */
    protected ArrayList<MediationData> listDefault;
    protected ArrayList<MediationData> listMediation;
    private Context mActivity = null;

    public MediationDataManager(Context activity) {
        listDefault = new ArrayList<>();
        listMediation = new ArrayList<>();
        listDefault.add(new MediationData("ironsource",50));
        listDefault.add(new MediationData("admob",50));
        mActivity = activity;
    }

    public MediationData readData(String strData,boolean bDebug) {
        // Example: "1;admob,30;ironsource,70" splits into three fields, with the flag "1" followed
        // by two entries.
        String[] strMediationPackage = strData.split(";");

        // malformed data falls back to the default list; a disabled flag returns null
        if(strMediationPackage.length<3) {
            Log.e("cocos2d-x", String.format("MediationDataManager:readData(%s) - Data Error",strData));
            return getMediation(listDefault,bDebug);
        } else if(strMediationPackage[0].compareTo("1")!=0) {
            if(bDebug) {
                Log.i("cocos2d-x", String.format("MediationDataManager:readData(%s) - Disable AD[%s]", strData, strMediationPackage[0]));
            }
            return null;
        }

        // Entries that fail to parse are skipped. If none parse and no earlier entries remain,
        // both pickers find nothing and the result is null.
        for(int i=1;i<strMediationPackage.length;i++) {
            MediationData data = new MediationData();
            if(data.read(strMediationPackage[i],bDebug)) {
                listMediation.add(data);
            }
        }

        return getMediation(listMediation,bDebug);
    }

    protected MediationData getMediation(ArrayList<MediationData> list,boolean bDebug) {
        // try use random mediation
        MediationData data = randomMediation(list, bDebug);
        // A random pick the device cannot support is not returned; the ordered scan below decides
        // instead.
        if(data!=null && data.isDeviceSupport(mActivity)) {
            if(bDebug) {
                Log.i("cocos2d-x", String.format("MediationDataManager:getMediation()1 -%s[random]", data.strName));
            }
            return data;
        } else if(data!=null) {
            if(bDebug) {
                Log.i("cocos2d-x", String.format("MediationDataManager:getMediation()2 -%s[device not support]", data.strName));
            }
        }

        // try use order mediation
        data = orderMediation(list,bDebug);
        if(data!=null){
            if(bDebug) {
                Log.i("cocos2d-x", String.format("MediationDataManager:getMediation()3 -%s[order]", data.strName));
            }
            return data;
        }

        return null;
    }

    protected MediationData randomMediation(ArrayList<MediationData> list,boolean bDebug) {
        Random rand = new Random();
        // Rolls a value from 1 to 99 inclusive.
        int randPercent = rand.nextInt(99)+1;
        if(bDebug) {
            Log.i("cocos2d-x", String.format("MediationDataManager:randomMediation() - Random[%d]", randPercent));
        }

        int nPercent = 0;

        // Weights accumulate until the running total reaches the roll. With admob 30 and
        // ironsource 70, a roll of 30 gives admob (30<=30) and a roll of 31 gives ironsource
        // (31<=100).
        for(int i=0;i<list.size();i++) {
            MediationData data = list.get(i);
            nPercent+=data.nPercent;
            if(randPercent<=nPercent) {
                if(bDebug) {
                    Log.i("cocos2d-x", String.format("MediationDataManager:randomMediation() - %s[%d,%d]", data.strName, i, nPercent));
                }
                return data;
            }
        }

        // The first entry is used when the percents fall short; an empty list has no pick.
        if(list.isEmpty()) {
            return null;
        }
        MediationData data = list.get(0);
        Log.e("cocos2d-x", String.format("MediationDataManager:randomMediation() - %s(Error,The first)", data.strName));
        return data;
    }

    protected MediationData orderMediation(ArrayList<MediationData> list,boolean bDebug) {
        // Returns the first supported entry in list order. Because "admob" is always supported,
        // any list that contains it yields a result.
        for(int i=0;i<list.size();i++) {
            MediationData data = list.get(i);
            if(data.isDeviceSupport(mActivity)) {
                if(bDebug) {
                    Log.i("cocos2d-x", String.format("MediationDataManager:orderMediation() - %s[%d]", data.strName, i));
                }
                return data;
            }
        }

        Log.e("cocos2d-x", "MediationDataManager:orderMediation() - Error");
        return null;
    }
}
