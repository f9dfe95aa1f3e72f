/*
 * Collects device, locale, screen and app details for callers and logging, mostly through a single
 * static Context that init stores. init must run before any method that reads that Context;
 * getDeviceId and getAppId fall back to an empty string instead of failing, but getAppVersion,
 * getPackageName, getScreenSize, sendEmail and checkPackage throw while it is null. getDeviceId
 * prefers the secure Android ID and falls back to an ID assembled from Build fields. checkPackage
 * saves three values in static fields, then calls AppUtils; getBase64, getOrderCheckUrl and
 * checkOrderOnline return whatever the most recent call saved.
 */
package com.galvelor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import me.galvelor.sdk.AppUtils;
import me.galvelor.zombieavengersonline.R;

public class SystemUtil {
	/**
	 * Stays null until init runs.
	 */
	private static Context sContext = null;
	private static String advertId = "";

    public static void init(Context context) {
    	sContext = context;
    }
    
    public static String getAdvertisingId(){
    	return advertId;
    }
	
	public static String getAppVersion() {
		Context context = sContext;
		// Returned unchanged when the package lookup throws NameNotFoundException.
		String version = "1.0";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("galvelor.util.SystemUtil", "getAppVersion() - NameNotFoundException");
		}
		return version;
	}
	
	public static String getPackageName() {
		return sContext.getPackageName();
	}
	
	//获取系统的语言
	public static String getSystemLanguage() {
		Locale cur = Locale.getDefault(); 
		return cur.getLanguage();
	}
	
	//获取系统支持的语言列表
	public static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();
	}
	
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	
	//获取手机的型号
	public static String getSystemModel() {
		return Build.MODEL;
	}
	
	//获取手机品牌
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	//平台打印信息
	public static void logSystemInfo() {
		Log.i("Android System Info", "Device:" + getDeviceBrand());
		Log.i("Android System Info", "Model:" + getSystemModel());
		Log.i("Android System Info", "Language:" + getSystemLanguage());
		Log.i("Android System Info", "Version:" + getSystemVersion());
		Log.i("Android System Info", "SD Card Dir:" + getSDCardBaseDir());
		Log.i("Android System Info", "Device Id:" + getDeviceId());
		Log.i("Android System Info", "Screen:" + getScreenSize());
	}
	
	public static String getAppId() {
		try {
			return sContext.getString(R.string.appid);
		} catch (Exception e) {
			return "";
		}
	}
	
	protected static String getDeviceIdAndroid(Context ctx) {
		try {
			// Any Throwable becomes an empty string, which makes getDeviceId fall through to the
			// pseudo ID.
			return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable t) {
			return "";
		}
	}
	
	protected static String getDeviceIdPseudo(Context ctx) {
		String appid = "";
		// Only API levels 9 and up build the ID; below that the empty string makes getDeviceId
		// return an empty string as well.
		if (Build.VERSION.SDK_INT > 8) {
			appid = appid + Build.SERIAL;
			// Each field adds just its length modulo 10 as one digit, so serial "ABC" with a
			// 12-character product gives "ABC::2", and the six following fields add one digit
			// each.
			appid += "::" + Build.PRODUCT.length() % 10;
			appid += Build.BOARD.length() % 10;
			appid += Build.BRAND.length() % 10;
			appid += Build.CPU_ABI.length() % 10;
			appid += Build.DEVICE.length() % 10;
			appid += Build.MANUFACTURER.length() % 10;
			appid += Build.MODEL.length() % 10;
		}
		return appid;
	}
	
	public static String getDeviceId() {
		try {
			String androidId = getDeviceIdAndroid(sContext);
			String pseudoId = getDeviceIdPseudo(sContext);

			// The Android ID wins unless it is null, empty or equal to this one listed value,
			// which is rejected the same way as empty.
			if (androidId != null && androidId.length() > 0 && !androidId.equals("9774d56d682e549c")) {
				return androidId;
			} else if (pseudoId != null && pseudoId.length() > 0) {
				return pseudoId;
			} else {
				return "";
			}
		} catch (Exception ex) {
			return "";
		}
	}

	//返回屏幕像素大小
	public static String getScreenSize() {
		DisplayMetrics dm = sContext.getResources().getDisplayMetrics();  
		float density = dm.density;  	// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int widthPixels = dm.widthPixels;  // 屏幕宽（像素，如：480px）  
		int height = dm.heightPixels;  // 屏幕高（像素，如：800px）  
		// Only width and height are used, giving a string such as "480x800".
		return String.format("%dx%d", widthPixels, height); 
	}
	
	public static void sendEmail(String mail) {
		mail = sContext.getString(R.string.email);
		Log.i("cocos2d-x", "mail="+mail);
		String addr = "mailto:" + mail;
		Intent intent = new Intent();  
		intent.setAction(Intent.ACTION_SENDTO);  
		intent.setData(Uri.parse(addr));
		try {  
			sContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
            Log.e("cocos2d-x", "There are no email applications installed.");  
		}  
	}
	public static boolean isSDCardMounted(){
		String status = Environment.getExternalStorageState();
		 // Only the exact MEDIA_MOUNTED state counts, so read-only external storage reports false.
		 if (status.equals(Environment.MEDIA_MOUNTED))  
                return true;  
         else  
                return false;  
	}
	public static String getSDCardBaseDir() {  
		if (isSDCardMounted()) {  
            // Ends with a slash so callers can append a file name directly.
            return Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/"; 
        } else {  
            return "";  
        } 	 
	}
	
	private static String strBase64 = "";
	private static String strUrl = "";
	private static boolean bOnlineOrder = false;
	/**
	 * The three values are written to the static fields before AppUtils runs, so the getters below
	 * return them during and after that call.
	 */
	public static String checkPackage(final String strBase64, final String strUrl, final boolean bOnlineOrder) {
		
		SystemUtil.strBase64 = strBase64;
		SystemUtil.strUrl = strUrl;
		SystemUtil.bOnlineOrder = bOnlineOrder;
		
		// The cast requires that init received an Activity; any other Context throws
		// ClassCastException here.
		return AppUtils.loadCheckSign((Activity)sContext);
	}
	
	public static String getBase64(){
		return strBase64;
	}
	public static String getOrderCheckUrl(){
		return strUrl;
	}
	public static boolean checkOrderOnline(){
		return bOnlineOrder;
	}
}
