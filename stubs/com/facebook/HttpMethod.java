// Replacement for Facebook SDK 3: an HTTP method.
package com.facebook;

public enum HttpMethod {
	GET
}
