/*
 * Wraps one shared MobileAppTracker instance behind static calls for open, install, registration,
 * purchase and custom-action events. newTracker must run first: it builds the tracker and stores
 * it in the static field, and each other method does nothing while that field is null. Every
 * method first looks up the tracker class by name and swallows ClassNotFoundException, so the call
 * becomes a silent no-op when that class can't be loaded.
 */
package com.beldelin.platform.android.tracker.mat;

import android.app.Activity;
import android.content.Context;

import com.mobileapptracker.MATResponse;
import com.mobileapptracker.MobileAppTracker;

/**
 * @ClassName: MATSdk
 * @Description: MATSDK封装
 */
public class MATSdk {

	/**
	 * Set only by newTracker and null until then, which turns every tracking call into a no-op.
	 */
	private static MobileAppTracker tracker = null;

	public static final void activityStart(Activity activity) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			
			if (tracker != null) {
				// Records the package of the activity that started this one as the referrer before
				// logging the open event.
				tracker.setEventReferrer(activity.getCallingPackage());
				tracker.trackAction("open");
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final MobileAppTracker newTracker(Context context, String advertiserId, String key, boolean isTestModel) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			tracker = new MobileAppTracker(context, advertiserId, key);
			
			// Test mode lets repeated events through and turns on the library's debug mode;
			// otherwise the tracker keeps its defaults.
			if (isTestModel) {
				tracker.setAllowDuplicates(true);
				tracker.setDebugMode(true);
			}

		} catch (ClassNotFoundException e) {
		}
		
		return tracker;
	}

	public static final void setMATResponse(MATResponse response) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (tracker != null) {
				tracker.setMATResponse(response);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackAction(String action) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (tracker != null) {
				tracker.trackAction(action);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackInstall(Context context) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (tracker != null) {
				tracker.trackInstall(context);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackPurchase(Double amount, String currency) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (tracker != null) {
				tracker.trackAction("purchase", amount, currency);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackRegist() {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (tracker != null) {
				tracker.trackAction("registration");
			}
		} catch (ClassNotFoundException e) {
		}
	}
}
