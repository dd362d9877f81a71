// Stand-in for Google Analytics v3: logs hits, sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps set values sorted; send only logs them merged with the hit, whose keys win.
 */
public class Tracker {
	private final String trackingId;
	private final Map<String, String> values = new TreeMap<String, String>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void set(String key, String value) {
		Log.i("GoogleAnalytics", "set " + key + " " + value);
		values.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new TreeMap<String, String>(values);
		all.putAll(hit);
		Log.i("GoogleAnalytics", "send " + trackingId + " " + all);
	}
}
