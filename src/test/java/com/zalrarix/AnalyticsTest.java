/*
 * Checks how UMeng's calls fan out to three analytics services, each leaving entries under its own
 * log tag. The expected strings show each service's naming. Facebook gets level events as the name
 * plus -b, -f or -s, Firebase gets level_start and level_end bundles, and UMeng gets onEvent
 * entries. With an empty key no UMengSDK entry appears at all.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrarix.gm.umeng.UMeng;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** UMeng's facade fanning out to the Firebase, Facebook and UMeng stand-ins' logs. */
public class AnalyticsTest extends GameTestBase {
	private static final String FIREBASE = "FirebaseAnalytics";
	private static final String FACEBOOK = "AppEventsLogger";

	/** Whether one entry under tag holds all the parts, in any order. */
	private static boolean loggedAll(String tag, String... parts) {
		// Bundle contents have no fixed order, so each part is matched separately, but all parts
		// must be in the same entry.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			boolean all = true;
			for (String part : parts) {
				all &= item.msg.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void levelEventsReachAllThreeServicesOnceTheGameStarts() {
		startGame(null);
		UMeng.startLevel("L3", 1);
		assertTrue(logged(FIREBASE, "logEvent level_start Bundle[{level_name=L3}]"));
		assertTrue(logged(FACEBOOK, "logEvent L3-b"));
		assertTrue(logged("UMengSDK", "onEvent startLevel L3"));
	}

	@Test
	public void eventNamesAndValuesFollowEachServicesRules() {
		UMeng.init(app, "key");
		// The last argument, 2, appears as Firebase's level_time "L3-2" and as UMeng's levelTime
		// value.
		UMeng.failLevel("L3", 1, 0, 2);
		assertTrue(loggedAll(FIREBASE, "logEvent level_end", "level_name=L3-f", "level_time=L3-2"));
		assertTrue(logged(FACEBOOK, "logEvent L3-f"));
		assertTrue(logged("UMengSDK", "onEvent levelTime {L3=2}"));

		// Firebase logs the last argument as "L4-900", while the levelTime event sent to UMeng and
		// to Firebase carries 700.
		UMeng.finishLevel("L4", 1, 0, 2, 900);
		assertTrue(loggedAll(FIREBASE, "logEvent level_end", "level_name=L4-s", "level_time=L4-900"));
		assertTrue(logged(FACEBOOK, "logEvent L4-s"));
		assertTrue(logged("UMengSDK", "onEvent finishLevel L4"));
		assertTrue(logged("UMengSDK", "onEvent levelTime {L4=700}"));
		assertTrue(logged(FIREBASE, "logEvent levelTime Bundle[{L4=700}]"));

		UMeng.onEvent("adShow", "main");
		assertTrue(logged(FACEBOOK, "logEvent adShow_main"));
		assertTrue(logged(FIREBASE, "logEvent adShow Bundle[{main=1}]"));
		assertTrue(logged("UMengSDK", "onEvent adShow main"));
		// A teach_show whose label is "shop_open" reaches Facebook both as "shop_open" and as
		// "shop".
		UMeng.onEvent("teach_show", "shop_open", "1");
		assertTrue(logged(FACEBOOK, "logEvent shop_open") && logged(FACEBOOK, "logEvent shop"));
		UMeng.onEvent("teach_start", "x", "1");
		// teach_start becomes Firebase's tutorial_begin with no bundle, logged as null.
		assertTrue(logged(FIREBASE, "logEvent tutorial_begin null"));

		UMeng.buy("car", 1, 9.99);
		// The price 9.99 arrives as value=9, cut to a whole number, and the currency name is
		// "coin".
		assertTrue(loggedAll(FIREBASE, "logEvent spend_virtual_currency", "item_name=car", "value=9", "name=coin"));
		assertTrue(logged(FACEBOOK, "logEvent buy_car"));
		assertTrue(logged("UMengSDK", "onEvent buy car"));
		UMeng.pay(1.0, "vip", 1, 1.0, 1);
		assertTrue(logged("UMengSDK", "onEvent realPay vip"));
		UMeng.bonus("gem", 50, 0, 1);
		assertTrue(loggedAll(FIREBASE, "logEvent earn_virtual_currency", "virtual_currency_name=gem", "value=50"));
		UMeng.setPlayerLevel(7);
		assertTrue(logged(FIREBASE, "logEvent level_up Bundle[{level=7}]"));
		assertTrue(logged("UMengSDK", "setPlayerLevel 7"));
		UMeng.setUserProperty("vip", "yes");
		assertTrue(logged(FIREBASE, "setUserProperty vip=yes"));

		UMeng.onActivityResume(app, "google");
		UMeng.onActivityPause(app);
		UMeng.updateOnlineConfig("google");
		assertTrue(logged("UMengSDK", "onResume key google") && logged("UMengSDK", "onPause"));
		assertTrue(logged("UMengSDK", "updateOnlineConfig key google"));
		// getConfigParams gives null for "rate" in this setup.
		assertNull(UMeng.getConfigParams("rate"));
	}

	@Test
	public void withoutAKeyOnlyFirebaseAndFacebookGetTheirs() {
		// An empty key keeps UMeng's own SDK out, while Firebase and Facebook still receive every
		// call.
		UMeng.init(app, "");
		UMeng.startLevel("L1", 0);
		UMeng.onEvent("adShow", "main");
		UMeng.setPlayerLevel(2);
		UMeng.onActivityResume(app, "google");
		UMeng.updateOnlineConfig("google");
		assertTrue(logged(FIREBASE, "level_start") && logged(FACEBOOK, "logEvent L1-b"));
		assertTrue(logged(FACEBOOK, "logEvent adShow_main") && logged(FIREBASE, "level_up"));
		assertTrue(ShadowLog.getLogsForTag("UMengSDK").isEmpty());
	}
}
