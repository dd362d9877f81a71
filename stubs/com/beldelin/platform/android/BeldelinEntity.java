// Stand-in for the platform SDK's account.
package com.beldelin.platform.android;

public class BeldelinEntity {
	private final String userId;
	private final String uname;
	private final String klsso;
	private final String klperson;

	BeldelinEntity(String userId, String uname, String klsso, String klperson) {
		this.userId = userId;
		this.uname = uname;
		this.klsso = klsso;
		this.klperson = klperson;
	}

	public String getUserId() {
		return userId;
	}

	public String getUname() {
		return uname;
	}

	public String getKLSSO() {
		return klsso;
	}

	public String getKLPERSON() {
		return klperson;
	}
}
