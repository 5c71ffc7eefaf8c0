/*
 * Drives UDK's welcome, exit and rate dialogs and its store-link methods. It checks dialog titles
 * through ShadowAlertDialog and the URL each button or call opens through the activity's started
 * intents. Most tests start from cached default settings that list two promoted apps, Drift first
 * and Puzzle second.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zalrarix.mm.business.protocol.resp.AppInfo;
import com.zalrarix.mm.business.protocol.resp.InitResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The welcome, exit and rate screens, and the store links. */
public class ScreensTest extends GameTestBase {
	private static final String DRIFT = STORE + "com.example.drift";
	private static final String PUZZLE = STORE + "com.example.puzzle";

	/**
	 * The order of the array decides which URL each index gives: Drift is index 0 and Puzzle is
	 * index 1.
	 */
	private void startWithPromotedApps() throws Exception {
		InitResp resp = defaultSettings();
		resp.setPromotionAppsList(new AppInfo[] { app("Sample Drift", DRIFT), app("Sample Puzzle", PUZZLE) });
		startGame(resp);
	}

	private static AppInfo app(String name, String url) {
		AppInfo app = new AppInfo();
		app.setName(name);
		app.setDownloadUrl(url);
		return app;
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a button of the latest dialog and gives the URL that it opened. */
	private String click(int button) {
		dialog().getButton(button).performClick();
		idle(0);
		// getNextStartedActivity takes the oldest unread started intent, so each click reads the
		// intent that its own button started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void welcomeShowsAPromotedAppThreeSecondsLater() throws Exception {
		startWithPromotedApps();
		UDK.showWelcomeActivityDelayed();
		// No dialog at 2900 ms but one after 100 ms more, so the welcome appears at about 3000 ms
		// after the call.
		idle(2900);
		assertNull(dialog());
		idle(100);
		assertEquals("Sample Drift", shadowOf(dialog()).getTitle());
		assertEquals(DRIFT, click(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void exitOffersAPromotedAppOrShowsTheMainInterstitial() throws Exception {
		startWithPromotedApps();
		UDK.showExitActivity();
		assertEquals("Quit the game?", shadowOf(dialog()).getTitle());
		// The neutral button of the exit dialog opens the first promoted app.
		assertEquals(DRIFT, click(AlertDialog.BUTTON_NEUTRAL));

		// A restart with plain default settings drops the two promoted apps, so exit shows no
		// dialog; the reset clears the old dialog so that dialog() stays null unless a new one
		// opens.
		startGame(defaultSettings());
		ShadowAlertDialog.reset();
		UDK.showExitActivity();
		idle(100);
		assertNull(dialog());
		assertTrue(logged("MadAdmob", "InterstitialAd onAdClosed"));
	}

	@Test
	public void rateShowsItsTextAndOpensThisGamesPage() throws Exception {
		startWithPromotedApps();
		UDK.showRateActivity("Enjoying the race?");
		assertEquals("Enjoying the race?", shadowOf(dialog()).getMessage());
		assertEquals(STORE + "com.zalrarix", click(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void storeLinksOpenTheRightPages() throws Exception {
		startWithPromotedApps();
		// The index wraps over the two apps: 3 and -1 both give Puzzle and -4 gives Drift, which
		// matches taking the index modulo 2 towards a non-negative result.
		assertEquals(DRIFT, UDK.getMoreUrl(0));
		assertEquals(PUZZLE, UDK.getMoreUrl(3));
		assertEquals(PUZZLE, UDK.getMoreUrl(-1));
		assertEquals(DRIFT, UDK.getMoreUrl(-4));
		assertEquals(STORE + "com.zalrarix", UDK.getGameUrl());

		UDK.rateUs();
		assertEquals(STORE + "com.zalrarix", shadowOf(activity).getNextStartedActivity().getDataString());
		UDK.showMoreActivity();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
		UDK.openUrl(PUZZLE);
		assertEquals(PUZZLE, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
