/*
 * Checks the ad path through UDK. Each test starts the game with a settings string whose "ads"
 * digits pick the networks and their order. It lets the main looper run for simulated time with
 * idle, then reads back the plugins' log entries and the results the listener received. Reflection
 * reaches Mad's private plugin list, both to read which plugins were created and, in the banner
 * test, to append two recording networks.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrarix.mad.Mad;
import com.zalrarix.mad.MadPlugin;
import com.zalrarix.mm.business.protocol.resp.InitResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Ads through UDK, Mad and the three plugins, on the ad SDK stand-ins. */
public class AdsTest extends GameTestBase {
	/** Mad's list of plugins. */
	@SuppressWarnings("unchecked")
	private static List<MadPlugin> adPlugins() throws Exception {
		// getDeclaredField throws if Mad's field is renamed, so this name must follow Mad.
		Field field = Mad.class.getDeclaredField("adPlugins");
		field.setAccessible(true);
		// The field is static, so get takes null; the list Mad holds is returned, and changes to
		// it reach Mad.
		return (List<MadPlugin>) field.get(null);
	}

	/** The plugins of Mad, in order. */
	private static List<String> plugins() throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object plugin : adPlugins()) {
			names.add(plugin.getClass().getSimpleName());
		}
		return names;
	}

	/** Shows one interstitial and gives the log tag of the plugin that showed it. */
	private static String showInterstitial() {
		// Cleared so only this show's entries are searched; otherwise an earlier show's entry
		// would match.
		ShadowLog.clear();
		UDK.showInterstitial("main");
		idle(100);
		// Tags are checked in this order, and the first one with a showInterstitial entry is
		// returned.
		for (String tag : new String[] { "MadAdmob", "MadFacebook", "MadUnityAds" }) {
			if (logged(tag, "showInterstitial")) {
				return tag;
			}
		}
		return null;
	}

	@Test
	public void interstitialShowsAndTheNextLoads() throws Exception {
		startGame(settings("ads#1"));
		assertTrue(UDK.hasInterstitial("main"));
		assertEquals("MadAdmob", showInterstitial());
		assertTrue(logged("MadAdmob", "InterstitialAd onAdClosed"));
		assertTrue(logged("MadAdmob", "LOAD mInterstitialAd"));
		// After the close the plugin logged a fresh load, so an interstitial is ready again.
		assertTrue(UDK.hasInterstitial("main"));
	}

	@Test
	public void videoRewardAndCloseReachTheListenerOnEveryPlugin() throws Exception {
		// Each digit selects a single network in turn. The digit is the assertion message, so a
		// failure names the network.
		for (String ads : new String[] { "1", "2", "3" }) {
			received.clear();
			startGame(settings("ads#" + ads));
			assertTrue(UDK.hasVideo("shop"));
			UDK.showVideo("shop");
			idle(100);
			// The reward must arrive before the close.
			assertEquals(ads, Arrays.asList("rewarded video shop", "closed video shop"), received);
			// None of the three offers banners; showing and hiding one must still go through
			// without failing.
			assertFalse(UDK.hasBanner("main"));
			UDK.showBanner("main");
			UDK.hideBanner("main");
		}
	}

	@Test
	public void randRotatesThePluginsAfterAShow() throws Exception {
		// With rand#2 each show moves on to the next network: Admob, Facebook, then UnityAds.
		startGame(settings("ads#123&rand#2"));
		assertEquals(Arrays.asList("MadAdmob", "MadFacebook", "MadUnityAds"),
				Arrays.asList(showInterstitial(), showInterstitial(), showInterstitial()));

		// With rand#1 the third show returns to Admob instead of reaching UnityAds.
		startGame(settings("ads#123&rand#1"));
		assertEquals(Arrays.asList("MadAdmob", "MadFacebook", "MadAdmob"),
				Arrays.asList(showInterstitial(), showInterstitial(), showInterstitial()));
	}

	@Test
	public void failedLoadsRetryAfterLongerWaitsThenReport() throws Exception {
		// An empty Admob interstitial id and an empty Facebook rewarded id make those two loads
		// fail.
		InitResp resp = settings("ads#12");
		resp.getAdmobInfo().setInterstitialIdList(new String[] { "" });
		resp.findCustomAdInfo("facebook").setContent("interstitial#placement&rewarded#");
		startGame(resp);
		for (int n = 1; n <= 5; n++) {
			// The n-th retry comes n × 10 s after the previous load. It has not happened 300 ms
			// before that point and has happened 300 ms after; for example, the third retry comes
			// 30 s after the second.
			idle(n * 10000 - 300);
			assertEquals(n, count("MadAdmob", "LOAD mInterstitialAd"));
			assertEquals(n, count("MadFacebook", "loadVideoAds"));
			assertFalse(logged("UMengSDK", "adFailedLoad"));
			idle(300);
			assertEquals(n + 1, count("MadAdmob", "LOAD mInterstitialAd"));
			assertEquals(n + 1, count("MadFacebook", "loadVideoAds"));
		}
		// After six failed loads each network reports its failing ad type once.
		assertTrue(logged("UMengSDK", "onEvent adFailedLoad {admob=interstitial}"));
		assertTrue(logged("UMengSDK", "onEvent adFailedLoad {facebook=rewarded}"));
		// Ten more minutes bring no seventh load, so retries stop after the report.
		idle(600000);
		assertEquals(6, count("MadAdmob", "LOAD mInterstitialAd"));
		// A video is still ready from the network whose video id was left intact.
		assertTrue(UDK.hasVideo("shop"));
	}

	@Test
	public void adsSettingDecidesThePluginsAndTheirOrder() throws Exception {
		// "31" gives UnityAds then Admob and leaves Facebook out. getSetting returns the raw text
		// of a key, or null when the key is absent.
		startGame(settings("ads#31&rand#2"));
		assertEquals(Arrays.asList("PluginUnityAds", "PluginAdmob"), plugins());
		assertEquals("2", UDK.getSetting("rand"));
		assertNull(UDK.getSetting("missing"));

		// Without an ads key all three networks are used, in the default order.
		startGame(settings("rate#4"));
		assertEquals(Arrays.asList("PluginAdmob", "PluginFacebook", "PluginUnityAds"), plugins());
		createActivity();
		// Creating the activity again leaves the list as it was, with no plugin added twice.
		assertEquals(Arrays.asList("PluginAdmob", "PluginFacebook", "PluginUnityAds"), plugins());
	}

	@Test
	public void lifecycleReachesThePluginsAndPay() throws Exception {
		startGame(settings("ads#2"));
		UDK.onActivityStart();
		UDK.onActivityResume();
		UDK.onActivityPause();
		UDK.onActivityStop();
		UDK.onActivityResult(1, 2, null);
		assertTrue(logged("UDK", "onActivityStart"));
		assertTrue(logged("UDK", "onActivityStop"));
		assertTrue(logged("PayManager", "onActivityResume"));
		assertTrue(logged("PayManager", "onActivityPause"));
		assertTrue(logged("PayManager", "onActivityResult 1 2"));
		assertTrue(UDK.hasInterstitial("main"));
		assertTrue(UDK.hasVideo("shop"));

		UDK.onActivityDestroy();
		// After destroy, neither ad type is reported ready.
		assertFalse(UDK.hasInterstitial("main"));
		assertFalse(UDK.hasVideo("shop"));
		assertTrue(logged("PayManager", "onActivityDestroy"));
	}

	@Test
	public void expiredAndUnshownAdsAreLoadedAgain() throws Exception {
		startGame(settings("ads#2"));
		// After an hour the loaded ads count as expired, and 100 ms later they are loaded again.
		idle(3600000);
		assertFalse(UDK.hasInterstitial("main"));
		assertFalse(UDK.hasVideo("shop"));
		idle(100);
		assertTrue(UDK.hasInterstitial("main"));
		assertTrue(UDK.hasVideo("shop"));

		startGame(settings("ads#1"));
		idle(3600000);
		UDK.showVideo("shop");
		idle(100);
		// A video that expired and was shown anyway only reports the close, with no reward.
		assertEquals(Arrays.asList("closed video shop"), received);
		assertTrue(UDK.hasVideo("shop"));
	}

	@Test
	public void aBannerIsHiddenByTheNetworkThatShowedIt() throws Exception {
		// rand#1 makes the interstitial show move the rotation on, so the later hide must go to
		// the network that showed the banner, not to the one now first.
		startGame(settings("ads#&rand#1"));
		List<String> calls = new ArrayList<String>();
		adPlugins().addAll(Arrays.asList(new BannerNetwork("first", calls), new BannerNetwork("second", calls)));
		UDK.showBanner("main");
		UDK.showInterstitial("main");
		idle(0);
		UDK.hideBanner("main");
		assertEquals(Arrays.asList("first shows main", "first hides main"), calls);
	}

	/** A network with a banner and an interstitial always ready, recording its banners. */
	private static class BannerNetwork implements MadPlugin {
		private final String name;
		private final List<String> calls;

		BannerNetwork(String name, List<String> calls) {
			this.name = name;
			this.calls = calls;
		}

		public void init(Application application, Activity activity, InitResp info) {}
		public void onActivityDestroy(Activity activity) {}
		public void onActivityResume(Activity activity) {}
		public void onActivityPause(Activity activity) {}
		public void onActivityStart(Activity activity) {}
		public void onActivityStop(Activity activity) {}
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
		public boolean hasInterstitial(String page) {
			return true;
		}
		public void showInterstitial(String page, MadListener listener) {}
		public boolean hasBanner(String page) {
			return true;
		}
		public void showBanner(String page, int position, MadListener listener) {
			calls.add(name + " shows " + page);
		}
		public void hideBanner(String page) {
			calls.add(name + " hides " + page);
		}
		public boolean hasVideo(String page) {
			return false;
		}
		public void showVideo(String page, MadListener listener) {}
	}
}
