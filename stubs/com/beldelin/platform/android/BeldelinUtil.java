// Stand-in for the platform SDK's JSON helper.
package com.beldelin.platform.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUtil {
	public static JSONObject parseJson(String text) throws JSONException {
		Log.i("Beldelin", "parseJson " + text);
		return new JSONObject(text);
	}
}
