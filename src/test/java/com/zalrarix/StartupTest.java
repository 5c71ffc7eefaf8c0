/*
 * With no cache and no reachable server, UDK runs on built-in defaults: version 1604646608000, ads
 * 123, rate 4 and version 1003, and getMoreUrl(0) gives the game's own store page.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest extends GameTestBase {
	@Test
	public void freshInstallStartsFromTheDefaultSettingsOffline() {
		UDK.onApplicationCreate(app);
		assertEquals("1604646608000", UDK.mInitResp.getPromotionVersion());
		assertEquals(STORE + "com.zalrarix", UDK.getMoreUrl(0));

		createActivity();
		assertTrue(logged("UDK", "Request Server error"));
		assertEquals("123", UDK.getSetting("ads"));
		assertEquals("4", UDK.getSetting("rate"));
		assertEquals(1003, UDK.getVersion());
	}
}
