// Stand-in for MobileAppTracker: logs, sends nothing.
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

/**
 * Each method only logs its arguments under the tag MAT; nothing is tracked or sent, and the
 * MATResponse is never called.
 */
public class MobileAppTracker {
	public MobileAppTracker(Context context, String advertiserId, String key) {
		log("new " + advertiserId + " " + key);
	}

	public void setAllowDuplicates(boolean allow) {
		log("setAllowDuplicates " + allow);
	}

	public void setDebugMode(boolean debug) {
		log("setDebugMode " + debug);
	}

	public void setEventReferrer(String referrer) {
		log("setEventReferrer " + referrer);
	}

	public void setMATResponse(MATResponse response) {
		log("setMATResponse " + response);
	}

	public void trackAction(String action) {
		log("trackAction " + action);
	}

	public void trackAction(String action, double revenue, String currency) {
		log("trackAction " + action + " " + revenue + " " + currency);
	}

	public void trackInstall(Context context) {
		log("trackInstall");
	}

	private static void log(String text) {
		Log.i("MAT", text);
	}
}
