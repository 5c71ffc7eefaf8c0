/*
 * Forwards game analytics to the Facebook AppEventsLogger kept in one static field, which init
 * must set before any other method runs. Level, ad, tutorial and purchase calls become event names
 * built from their string arguments, and most numeric arguments are never sent.
 */
package com.zalrarix.gm.umeng;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

public class FacebookLogger {
	private static String TAG = "FacebookLogger";
	private static AppEventsLogger logger = null;

	public static void init(Context context, String appKey) {
		logger = AppEventsLogger.newLogger(context);
		// An "init" event is logged as soon as the logger exists.
		logger.logEvent("init");
	}

	public static void startLevel(String level, int difficulty) {
		logger.logEvent(level + "-b");
	}

	public static void failLevel(String level, int difficulty, int result,
			int useProp) {
		logger.logEvent(level + "-f");
	}

	public static void finishLevel(String level, int difficulty, int result,
			int useProp, int duration) {
		logger.logEvent(level + "-s");
	}

	public static void levelTime(String level, int duration) {
		Bundle param = new Bundle();
		// The duration is clamped to 0..700 by UMeng.InRange and stored under the level name as
		// key, so 900 is sent as "700" and -5 as "0".
		param.putString(level, String.valueOf(UMeng.InRange(duration, 0, 700)));
		logger.logEvent("levelTime", param);
	}

	public static void onEvent(String eventId, String key) {
		onEvent(eventId, key, "1");
	}

	public static void onEvent(String eventId, String key, String value) {
		// Listed ids fold their arguments into the event name, as "adShow_banner" or "PK_win_1".
		// Any other id keeps its name and gets a one-entry bundle of key to value.
		switch (eventId) {
		case "adShow":
		case "adReward":
			logger.logEvent(eventId + "_" + key);
			break;
		case "teach_show": {
			logger.logEvent(key);
			// A tutorial key is logged, then the text before its first underscore, so "step3_done"
			// also logs "step3". A key without an underscore, or starting with one, logs once.
			int index = key.indexOf("_");
			if (index > 0) {
				Log.i(TAG, key.substring(0, index));
				logger.logEvent(key.substring(0, index));
			}
		}
			break;
		case "adVisible": {
			logger.logEvent(eventId + "_" + key + "_" + value);
		}
			break;
		case "PK":
		case "Lucky":
			logger.logEvent(eventId + "_" + key + "_" + value);
			break;
		case "Step":
		case "UpgradeCar":
			logger.logEvent(eventId + "_" + key + "_" + value);
			break;
		default: {
			Bundle b = new Bundle();
			b.putString(key, value);
			logger.logEvent(eventId, b);
		}
			break;
		}
	}

	public static void buy(String item, int amount, double price) {
		// Only the item reaches Facebook, as "buy_" plus its name.
		logger.logEvent("buy_" + item);
	}
}
