/*
 * Maps the game's analytics calls onto Firebase Analytics events through a static
 * FirebaseAnalytics instance, which init must set before any other call. Level start and end,
 * tutorial markers, player level, and coin spending and earning each become one event with a small
 * parameter bundle. Other events pass their key and value straight through.
 */
package com.zalrarix.gm.umeng;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogger {
	private static FirebaseAnalytics mFirebaseAnalytics = null;

	public static void init(Context context, String appKey) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	public static void startLevel(String level, int difficulty) {
		Bundle bd = new Bundle();
		bd.putString("level_name", level);
		// Only the level name is sent; difficulty is dropped.
		mFirebaseAnalytics.logEvent("level_start", bd);
	}

	public static void failLevel(String level, int difficulty, int result, int useProp) {
		Bundle bd = new Bundle();
		bd.putString("level_name", level + "-f");
		// Fail and finish share the "level_end" event and differ by the "-f" or "-s" name suffix.
		// On failure "level_time" carries useProp, so level "7" with useProp 2 gives "7-2".
		bd.putString("level_time", level + "-" + useProp);
		mFirebaseAnalytics.logEvent("level_end", bd);
	}

	public static void finishLevel(String level, int difficulty, int result, int useProp, int duration) {
		Bundle bd = new Bundle();
		bd.putString("level_name", level + "-s");
		bd.putString("level_time", level + "-" + duration);
		mFirebaseAnalytics.logEvent("level_end", bd);
	}

	public static void onEvent(String eventId, String key) {
		onEvent(eventId, key, "1");
	}

	public static void onEvent(String eventId, String key, String value) {
		switch (eventId) {
		case "teach_start":
			// Tutorial start and end log fixed names with no parameters, and key and value are
			// dropped.
			mFirebaseAnalytics.logEvent("tutorial_begin", null);
			break;
		case "teach_end":
			mFirebaseAnalytics.logEvent("tutorial_complete", null);
			break;
		default: {
			Bundle b = new Bundle();
			// Any other id keeps its own name, with the key as parameter name and the value as a
			// string.
			b.putString(key, value);
			mFirebaseAnalytics.logEvent(eventId, b);
		}
			break;
		}
	}

	public static void setPlayerLevel(int level) {
		Bundle bd = new Bundle();
		// Each call logs a separate "level_up" event, with the level widened to a long.
		bd.putLong("level", level);
		mFirebaseAnalytics.logEvent("level_up", bd);
	}

	public static void setUserProperty(String key, String value) {
		mFirebaseAnalytics.setUserProperty(key, value);
	}

	public static void buy(String item, int amount, double price) {
		Bundle param = new Bundle();
		param.putString("item_name", item);
		param.putString("virtual_currency_name", "coin");
		// The cast truncates toward zero, so 9.99 is sent as 9, and amount is not sent.
		param.putLong("value", (long) price);
		mFirebaseAnalytics.logEvent("spend_virtual_currency", param);
	}

	public static void earn(String coinType, int amount) {
		Bundle param = new Bundle();
		param.putString("virtual_currency_name", coinType);
		// The coin type names the currency, and the amount is sent as a long.
		param.putLong("value", amount);
		mFirebaseAnalytics.logEvent("earn_virtual_currency", param);
	}

}
