// Replacement for Facebook SDK 3: a Graph answer.
package com.facebook;

import org.json.JSONObject;

/**
 * Wraps either the Graph JSON or an error; the Request stub never sets both.
 */
public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(JSONObject json, FacebookRequestError error) {
		this.graphObject = json == null ? null : new GraphObject(json);
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public static class GraphObject {
		private final JSONObject json;

		GraphObject(JSONObject json) {
			this.json = json;
		}

		public JSONObject getInnerJSONObject() {
			return json;
		}
	}
}
