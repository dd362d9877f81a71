// Stand-in for the platform SDK's data answer.
package com.beldelin.platform.android;

public class BeldelinDataEntity {
	private final String data;

	BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
