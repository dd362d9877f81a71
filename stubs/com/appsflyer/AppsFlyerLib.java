// Stand-in for AppsFlyer tracking: logs, sends nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Methods only log here; the real AppsFlyer SDK sends tracking events to its servers.
 */
public class AppsFlyerLib {
	public static void setAppsFlyerKey(String key) {
		log("setAppsFlyerKey " + key);
	}

	public static void sendTracking(Context context) {
		log("sendTracking");
	}

	public static void setUseHTTPFalback(boolean useHttp) {
		log("setUseHTTPFalback " + useHttp);
	}

	public static void setCurrencyCode(String code) {
		log("setCurrencyCode " + code);
	}

	public static void sendTrackingWithEvent(Context context, String event, String value) {
		log("sendTrackingWithEvent " + event + " " + value);
	}

	private static void log(String text) {
		Log.i("AppsFlyer", text);
	}
}
