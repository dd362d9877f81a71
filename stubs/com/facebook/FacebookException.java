// Replacement for Facebook SDK 3 (its servers can't be had here): an error.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
