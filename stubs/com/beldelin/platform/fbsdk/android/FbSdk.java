// Stand-in for the platform SDK's floating button: logs, shows nothing.
package com.beldelin.platform.fbsdk.android;

import android.app.Activity;
import android.util.Log;

public class FbSdk {
	public static boolean isPaying = false;

	public static void setIsShowOnlyFacebook(boolean onlyFacebook) {
		log("setIsShowOnlyFacebook " + onlyFacebook);
	}

	public static void setDebugURL() {
		log("setDebugURL");
	}

	public static void setDebugLog(boolean debug) {
		log("setDebugLog " + debug);
	}

	public static void show(Activity activity) {
		log("show");
	}

	public static void hide() {
		log("hide");
	}

	public static void init(Activity activity, String lang, String productId, String serverId, String userId,
			String name, String token, String person, String role) {
		log("init " + lang + " " + productId + " " + serverId + " " + userId + " " + name + " " + token + " "
				+ person + " " + role);
	}

	private static void log(String text) {
		Log.i("FbSdk", text);
	}
}
