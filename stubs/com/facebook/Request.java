// Replacement for Facebook SDK 3: a Graph GET to the system property facebook.graph.url.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds the URL from the system property facebook.graph.url (default graph.facebook.com) plus the
 * path, puts every parameter and the access_token in the query string, fetches on a new thread and
 * posts the callback to the main looper; a JSON "error" or any exception becomes the Response's
 * error.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = method;
		this.callback = callback;
	}

	public void executeAsync() {
		Log.i("Facebook", method + " " + graphPath + " " + parameters);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Response response = execute();
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(response);
					}
				});
			}
		}).start();
	}

	private Response execute() {
		Uri.Builder url = Uri.parse(System.getProperty("facebook.graph.url", "https://graph.facebook.com") + graphPath)
				.buildUpon();
		for (String key : parameters.keySet()) {
			url.appendQueryParameter(key, parameters.getString(key));
		}
		url.appendQueryParameter("access_token", session.getAccessToken());
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setRequestMethod(method.name());
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			JSONObject error = json.optJSONObject("error");
			return new Response(error == null ? json : null, error == null ? null : new FacebookRequestError(error.optString("message")));
		} catch (Exception e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
