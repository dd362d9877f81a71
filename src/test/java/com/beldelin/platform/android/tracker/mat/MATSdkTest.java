/*
 * Checks that each MATSdk call reaches the tracker by reading back, in order, the lines logged
 * under the MAT tag and comparing them with the expected sequence.
 */
package com.beldelin.platform.android.tracker.mat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MATSdkTest {
	@Test
	public void callsReachTheTracker() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		shadowOf(activity).setCallingPackage("com.example.caller");
		MATSdk.newTracker(activity, "adv", "key", false);
		MATSdk.newTracker(activity, "adv", "key", true);
		MATSdk.activityStart(activity);
		MATSdk.trackAction("level");
		MATSdk.trackInstall(activity);
		MATSdk.trackPurchase(9.5, "USD");
		MATSdk.trackRegist();
		MATSdk.setMATResponse(null);
		// Both newTracker calls create a tracker, and only the one with the flag true adds
		// duplicates and debug mode; activityStart sends the calling package as referrer plus an
		// open action, and purchase and registration go through trackAction.
		assertEquals("new adv key\nnew adv key\nsetAllowDuplicates true\nsetDebugMode true\n"
				+ "setEventReferrer com.example.caller\ntrackAction open\ntrackAction level\ntrackInstall\n"
				+ "trackAction purchase 9.5 USD\ntrackAction registration\nsetMATResponse null\n",
				ShadowLog.getLogsForTag("MAT").stream().map(item -> item.msg + "\n").collect(Collectors.joining()));
	}
}
