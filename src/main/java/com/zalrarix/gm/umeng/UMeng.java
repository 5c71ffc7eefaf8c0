/*
 * Front door for game analytics that sends each call on to FirebaseLogger, FacebookLogger and the
 * Umeng game agent. init stores the context and app key in static fields and starts all three back
 * ends. Umeng is skipped whenever the stored key is null or empty, but the other two loggers are
 * still called. Every public method catches its own exceptions, so analytics failures do not reach
 * the game.
 */
package com.zalrarix.gm.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UMeng {
	private static final String TAG = "UMENG";
	public static final String UMENG_APPKEY = "UMENG_APPKEY";

	public static final String TYPE_VIDEO = "rewarded";
	public static final String TYPE_INTERS = "interstitial";
	public static final String AD_FACEBOOK = "facebook";
	public static final String AD_ADMOB = "admob";
	public static final String EVENTID_ADFAILED = "adFailedLoad";

	private static Context sContext = null;
	private static String sAppKey = null;

	public static void init(Context activity, String appKey) {
		try {
			sContext = activity;
			sAppKey = appKey;
			// Umeng starts only with a non-empty key, while the other loggers start either way. An
			// exception stops the remaining steps.
			if (isValid()) {
				UMGameAgent.init(sContext);
			}
			FacebookLogger.init(activity, appKey);
			FirebaseLogger.init(activity, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isValid() {
		// Gate for Umeng calls, where null and "" both count as no key.
		return sAppKey != null && !sAppKey.isEmpty();
	}

	public static void updateOnlineConfig(String channel) {
		try {
			if (isValid()) {
				Log.e(TAG, "updateOnlineConfig: " + sAppKey + ", channelid:" + channel);
				UMGameAgent.updateOnlineConfig(sContext, sAppKey, channel);
				// The listener only logs that data arrived. Values are read later through
				// getConfigParams.
				UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
					@Override
					public void onDataReceived(JSONObject jsonObject) {
						Log.e(TAG, "updateOnlineConfig callback");
					}
				});
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	public static String getConfigParams(String key) {
		try {
			if (!isValid()) {
				// Null is returned when there is no key or the agent throws, so callers must
				// handle null.
				return null;
			}
			return UMGameAgent.getConfigParams(sContext, key);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}

	public static void onActivityResume(Context context, String channel) {
		try {
			if (!isValid()) {
				return;
			}
			UMGameAgent.onResume(context, sAppKey, channel);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void onActivityPause(Context context) {
		try {
			if (!isValid()) {
				return;
			}
			UMGameAgent.onPause(context);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void startLevel(String level, int difficulty) {
		try {
			// Firebase and Facebook are called before the key check, so they record the level even
			// without a Umeng key.
			FirebaseLogger.startLevel(level, difficulty);
			FacebookLogger.startLevel(level, difficulty);
			if (!isValid()) {
				return;
			}
			UMGameAgent.onEvent(sContext, "startLevel", level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void failLevel(String level, int difficulty, int result, int useProp) {
		try {
			FirebaseLogger.failLevel(level, difficulty, result, useProp);
			FacebookLogger.failLevel(level, difficulty, result, useProp);

			if (!isValid()) {
				return;
			}

			UMGameAgent.onEvent(sContext, "failLevel", level);
			// For failures the useProp argument is reported as the level time, while finishLevel
			// passes duration.
			levelTime(level, useProp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void levelTime(String level, int duration) {
		// The value is clamped to 0..700 and sent through onEvent, so it also reaches Firebase and
		// Facebook. A duration of 1200 is sent as "700".
		onEvent("levelTime", level, String.valueOf(InRange(duration, 0, 700)));
	}

	public static void finishLevel(String level, int difficulty, int result, int useProp,
			int duration) {
		try {
			FirebaseLogger.finishLevel(level, difficulty, result, useProp, duration);
			FacebookLogger.finishLevel(level, difficulty, result, useProp, duration);
			if (!isValid()) {
				return;
			}

			UMGameAgent.onEvent(sContext, "finishLevel", level);
			levelTime(level, duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pay(double base_price, double virtual_price, int virtual_amount) {

	}

	public static void use(String item, int amount, double price) {
	}

	public static void flush() {
	}

	public static void pay(double money, String item, int amount, double price, int source) {
		Log.i(TAG, "pay:" + item);
		// The payment is reported as event "realPay" with the item as key. money, amount, price
		// and source are not sent.
		onEvent("realPay", item);
	}

	public static void buy(String item, int amount, double price) {
		try {
			Log.i(TAG, "buy:" + item + " = " + amount + "=" + price);
			// Firebase receives the item and truncated price, Facebook only the item name, and
			// Umeng the item under "buy".
			FirebaseLogger.buy(item, amount, price);
			FacebookLogger.buy(item, amount, price);
			MobclickAgent.onEvent(sContext, "buy", item);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void setPlayerLevel(int level) {
		try {
			FirebaseLogger.setPlayerLevel(level);
			if (!isValid()) {
				return;
			}
			UMGameAgent.setPlayerLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onEvent(String eventId, String key) {
		try {
			// In this overload Firebase and Facebook get the value "1" through their own
			// two-argument forms, while Umeng gets the key as a plain label.
			FirebaseLogger.onEvent(eventId, key);
			FacebookLogger.onEvent(eventId, key);
			if (!isValid()) {
				return;
			}
			MobclickAgent.onEvent(sContext, eventId, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onEvent(String eventId, String key, String value) {
		try {
			FirebaseLogger.onEvent(eventId, key, value);
			FacebookLogger.onEvent(eventId, key, value);
			Map<String, String> map = new HashMap<String, String>();
			// The single key and value are wrapped in a one-entry map for the Umeng agent.
			map.put(key, value);
			UMGameAgent.onEvent(sContext, eventId, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUserProperty(String key, String value) {
		try {
			Log.i(TAG, "setUserProperty:" + key + " = " + value);
			FirebaseLogger.setUserProperty(key, value);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void bonus(String coinType, int coin, double item, int source) {
		try {
			Log.i(TAG, "bonus:" + coinType + " = " + coin);
			// Only Firebase records earned coins, and item and source are not sent.
			FirebaseLogger.earn(coinType, coin);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static int InRange(int num, int min, int max) {
		// Clamps num into [min, max] assuming min <= max, so (750, 0, 700) gives 700 and (-3, 0,
		// 700) gives 0.
		if (num < min) {
			return min;
		}
		if (num > max) {
			return max;
		}
		return num;
	}
}
