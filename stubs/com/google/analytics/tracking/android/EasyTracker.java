// Stand-in for Google Analytics v3: logs, sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Only logs activity start and stop; nothing is sent.
 */
public class EasyTracker {
	public static EasyTracker getInstance(Context context) {
		return new EasyTracker();
	}

	public void activityStart(Activity activity) {
		Log.i("GoogleAnalytics", "activityStart " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity) {
		Log.i("GoogleAnalytics", "activityStop " + activity.getLocalClassName());
	}
}
