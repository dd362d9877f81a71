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

	private static MobileAppTracker lT = null;

	public static final void activityStart(Activity activity) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			
			if (lT != null) {
				lT.setEventReferrer(activity.getCallingPackage());
				lT.trackAction("open");
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final MobileAppTracker newTracker(Context context, String advertiserId, String key, boolean isTestModel) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			lT = new MobileAppTracker(context, advertiserId, key);
			
			if (isTestModel) {
				lT.setAllowDuplicates(true);
				lT.setDebugMode(true);
			}

		} catch (ClassNotFoundException e) {
		}
		
		return lT;
	}

	public static final void setMATResponse(MATResponse response) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (lT != null) {
				lT.setMATResponse(response);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackAction(String action) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (lT != null) {
				lT.trackAction(action);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackInstall(Context context) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (lT != null) {
				lT.trackInstall(context);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackPurchase(Double amount, String currency) {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (lT != null) {
				lT.trackAction("purchase", amount.doubleValue(), currency);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public static final void trackRegist() {
		try {
			Class.forName("com.mobileapptracker.MobileAppTracker");
			if (lT != null) {
				lT.trackAction("registration");
			}
		} catch (ClassNotFoundException e) {
		}
	}
}
