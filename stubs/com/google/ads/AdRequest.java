/* Stand-in for an AdMob ad request; no server is asked, so test devices change nothing. */
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(final String deviceId) {
	}
}
