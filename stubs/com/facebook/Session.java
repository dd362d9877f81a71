// Replacement for Facebook SDK 3: a session opened with the access token of Facebook's login.
package com.facebook;

public class Session {
	private static Session activeSession;
	private final String accessToken;
	private boolean closed;

	public Session(String accessToken) {
		this.accessToken = accessToken;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return !closed;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
