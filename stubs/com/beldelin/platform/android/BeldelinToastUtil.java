// Stand-in for the platform SDK's toast helper.
package com.beldelin.platform.android;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class BeldelinToastUtil {
	public static void showMessage(Activity activity, String text) {
		Log.i("Beldelin", "showMessage " + text);
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
