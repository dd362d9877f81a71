// Stand-in for MobileAppTracker's callback type.
package com.mobileapptracker;

public interface MATResponse {
}
