/*
 * Bridges a game engine's lifecycle and calls to the ad, payment and promotion modules through
 * static methods and shared static state. onApplicationCreate must run first: it stores the
 * Application, sets up PayManager and SeedManager, loads the last saved settings (or the built-in
 * default JSON) into mInitResp, and initializes Protocol. onActivityCreate then stores the
 * Activity and requests fresh settings, and its callback saves a changed promotion version and
 * hands mInitResp to Mad.init. After that the ad methods delegate to Mad with the caller's tag.
 * Most entry points catch and print exceptions instead of passing them to the caller.
 */
package com.zalrarix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalrarix.gm.common.PayManager;
import com.zalrarix.gm.support.SupportManager;
import com.zalrarix.gm.umeng.UMeng;
import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.gm.utils.PreferenceUtil;
import com.zalrarix.mad.Mad;
import com.zalrarix.mad.MadPlugin;
import com.zalrarix.mm.business.protocol.Protocol;
import com.zalrarix.mm.business.protocol.resp.AppInfo;
import com.zalrarix.mm.business.protocol.resp.InitResp;
import com.zalrarix.mm.framework.protocol.common.ProtocolCallback;
import com.zalrarix.mm.framework.protocol.tool.JsonUtil;
import com.zalrarix.seed.SeedManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UDK {
	/**
	 * Returned unchanged by getVersion.
	 */
	public final static int VERSION = 1003;
	private static final String TAG = "UDK";
	/**
	 * Preference key holding the last accepted InitResp as JSON; read in onApplicationCreate and
	 * overwritten by the init request callback.
	 */
	private final static String KEY_PARAMS = "KEY-SAVED-PARAMS";
	/**
	 * Fallback settings parsed when nothing is saved under KEY_PARAMS, so mInitResp is set before
	 * the first server reply arrives.
	 */
	private static final String SETTING_DEFAULT = "{\"adStrategy\":0,\"admobInfo\":{\"appid\":\"ca-app-pub-0000000000000000~0000000000\",\"bannerIdList\":[\"ca-app-pub-0000000000000000/0000000000\"],\"id\":66,\"interstitialIdList\":[\"ca-app-pub-0000000000000000/0000000000\"],\"name\":\"RoaringRacing\",\"videoIdList\":[\"ca-app-pub-0000000000000000/0000000000\"]},\"base64Key\":\"aa\",\"customAdInfoList\":[{\"content\":\"interstitial#YOUR_FB_PLACEMENT_ID\\u0026rewarded#YOUR_FB_PLACEMENT_ID\",\"description\":\"fb\",\"id\":15,\"name\":\"facebook\"},{\"content\":\"ads#123\\u0026rate#4\\u0026level#90\\u0026rateCar#2\\u0026rg#in\\u0026endAd#i\\u0026luckyf#1\",\"description\":\"\",\"id\":16,\"name\":\"setting\"}],\"promotionAppsList\":[],\"promotionInfoId\":43,\"promotionVersion\":\"1604646608000\",\"result\":5000,\"srcAppId\":44,\"umeng\":\"bb\",\"unityADSInfo\":{\"gameId\":\"YOUR_UNITY_GAME_ID\",\"id\":33,\"name\":\"RoaringRacing\"},\"bizCode\":0}";
	/**
	 * Set only by the create callbacks; methods that use these before then throw inside their try
	 * blocks and only print the exception, e.g. rateUs called before onActivityCreate opens
	 * nothing.
	 */
	public static Application mApplication;
	public static Activity mActivity;
	/**
	 * Current settings, replaced only when the server returns a different promotion version.
	 */
	public static InitResp mInitResp;
	private static final String GP_URL = "https://play.google.com/store/apps/details?id=";
	/**
	 * Tag of the most recent showVideo call, read later by its listener; a second call before the
	 * first video closes overwrites it.
	 */
	private static String videoPage;
	public static void onApplicationCreate(Application application) {
		try {
			Log.i(TAG, "onApplicationCreate");
			mApplication = application;
			PluginUtils.onApplicationCreate(application);
			PayManager.init(application, PayManager.SupportedPlatform.UNITY3D);
			SeedManager.onApplicationCreate(application);
			// Returns the saved JSON, or the default when the key is absent.
			String json = PreferenceUtil.getInstance(application).getString(KEY_PARAMS, SETTING_DEFAULT);
			if(json!=null && !json.isEmpty()){
				// If parsing throws, mInitResp keeps its earlier value and the catch only prints
				// the error.
				mInitResp =  JsonUtil.fromJson(json, InitResp.class);
				Log.i(TAG, json + " , version ===== " + mInitResp.getPromotionVersion());
				SeedManager.refresh(mInitResp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Set even when the saved settings can't be read, so the request can still replace them.
			Protocol.init(application);
		}
	}

	public static void onApplicationDestroy() {
		Log.i(TAG, "onApplicationDestroy");
	}

	public static void onActivityCreate(Activity activity) {
		Log.i(TAG, "onActivityCreate");
		try {
			mActivity = activity;
			PluginUtils.onActivityCreate(activity);
			UMeng.init(activity, PluginUtils.getMetaData(UMeng.UMENG_APPKEY));
			PayManager.onActivityCreate(activity);
			SeedManager.onActivityCreate(activity);
			// Sends the loaded promotion version, or null when no settings are loaded, so the
			// reply can be compared against it.
			Protocol.reqInit(mInitResp == null? null : mInitResp.getPromotionVersion(), new ProtocolCallback<InitResp>() {
				@Override
				public void onResp(boolean isOk, InitResp resp) {
					if(isOk){
						// Accepts the reply only when it carries a version that differs from the
						// loaded one: with "A" loaded, a reply of "A" is logged as the same, while
						// "B" replaces, saves and refreshes. Any difference counts, not only a
						// newer one.
						if(resp!=null && resp.getPromotionVersion()!=null && (mInitResp == null || !resp.getPromotionVersion().equals(mInitResp.getPromotionVersion()))){
							Log.i(TAG, " =========== Get the advertisement params ======= success");
							mInitResp = resp;
							String json = JsonUtil.toJson(mInitResp);
							Log.i(TAG, "saving the json ==== " + json);
							PreferenceUtil.getInstance(mApplication).saveString(KEY_PARAMS, json);
							SeedManager.refresh(mInitResp);
						}else{
							Log.i(TAG, "Same initResp ============================================");
						}
					}else{
						Log.i(TAG, "Request Server error");
					}
					// Runs after every reply, success or failure, so a failed request still
					// initializes ads from the saved or default settings as long as both context
					// objects and some settings exist.
					if(mApplication!=null && mActivity!=null && mInitResp!=null){
						Mad.init(mApplication, mActivity, mInitResp);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityResume() {
		Log.i(TAG, "onActivityResume");
		try {
			// Mad's lifecycle methods get the stored activity, not an argument, so they depend on
			// onActivityCreate having run.
			Mad.onActivityResume(mActivity);
			PayManager.onActivityResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityPause() {
		Log.i(TAG, "onActivityPause");
		try {
			Mad.onActivityPause(mActivity);
			PayManager.onActivityPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityStart() {
		Log.i(TAG, "onActivityStart");
		try {
			Mad.onActivityStart(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityStop() {
		Log.i(TAG, "onActivityStop");
		try {
			Mad.onActivityStop(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityDestroy() {
		Log.i(TAG, "onActivityDestroy");
		try {
			Mad.onActivityDestroy(mActivity);
			PayManager.onActivityDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		try {
			Mad.onActivityResult(mActivity, requestCode, resultCode, data);
			PayManager.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showWelcomeActivity() {
		try {
			// Only logs when SeedManager reports that it showed no welcome screen.
			if (!SeedManager.showWelcomeActivity()) {
				Log.i(TAG, "NO WELCOME IMAGE LOADED .....");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showExitActivity() {
		try {
			// When SeedManager shows no exit screen, an interstitial with tag "main" is shown in
			// its place.
			if (!SeedManager.showExitActivity()) {
				 showInterstitial("main");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showRateActivity(String rate) {
		try {
			SeedManager.showRateActivity(rate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showWelcomeActivityDelayed() {
		try {
			// Calls showWelcomeActivity 3000 ms later on PluginUtils's handler.
			PluginUtils.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showWelcomeActivity();
				}
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pay(String itemId) {
		try {
			// Passes only the item id; the other three arguments are null.
			PayManager.pay(itemId, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getGameUrl() {
		Log.i(TAG, "getGameUrl");
		try {
			// Builds the store page link from the package name, e.g. package "a.b" gives GP_URL
			// followed by "a.b"; returns null when mApplication isn't set yet, since the exception
			// is caught.
			String pkgName = mApplication.getPackageName();
			Log.d(TAG, "showRateUS pkgName=" + pkgName);
			return GP_URL + pkgName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void rateUs() {
		Log.i(TAG, "rateUs");
		try {
			String pkgName = mApplication.getPackageName();
			Log.d(TAG, "showRateUS pkgName=" + pkgName);
			// Opens the same link getGameUrl builds, through the stored activity.
			Uri uri = Uri.parse(GP_URL + pkgName);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getMoreUrl(int index) {
		Log.i(TAG, "getMoreUrl");
		// Without loaded settings the result is this game's own store page.
		InitResp initResp = UDK.mInitResp;
		if (initResp == null) {
			return getGameUrl();
		}
		AppInfo[] apps = initResp.getPromotionAppsList();
		// no promoted apps: fall back to this game's store page
		if (apps == null || apps.length == 0) {
			return getGameUrl();
		}
		// Wraps the index around the list, e.g. index 7 with 3 apps gives apps[1] and index -1
		// gives apps[2].
		index = (index % apps.length + apps.length) % apps.length;
		// Returns the chosen app's download URL.
		return apps[index].getDownloadUrl();
	}

	public static void showMoreActivity() {
		Log.i(TAG, "showMore");
		// Opens a fixed developer page, independent of the loaded settings.
		openUrl("https://play.google.com/store/apps/developer?id=Example+Studio");
	}

	public static boolean hasInterstitial(String tag) {
		Log.i(TAG, "hasInterstitial");
		try {
			// The tag is passed through unchanged; false is returned if Mad throws.
			return Mad.hasInterstitial(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void showInterstitial(String tag) {
		Log.i(TAG, "showInterstitial");
		try {
			// The listener ignores every event, so the result of an interstitial is not reported
			// to any caller.
			Mad.showInterstitial(tag, new MadPlugin.MadListener() {
				@Override
				public void onAdOpened() {}
				@Override
				public void onAdLoaded() {}
				@Override
				public void onAdFailedToLoad(int errorCode) {}
				@Override
				public void onAdClosed() {}
				@Override
				public void onAdRewarded() {}
				@Override
				public void onAdLeftApplication() {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasBanner(String tag) {
		Log.i(TAG, "hasBanner");
		try {
			return Mad.hasBanner(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void showBanner(String tag) {
		Log.i(TAG, "showBanner");
		try {
			// As with showInterstitial, every banner event is ignored.
			Mad.showBanner(tag, 0, new MadPlugin.MadListener() {
				@Override
				public void onAdOpened() {}
				@Override
				public void onAdLoaded() {}
				@Override
				public void onAdFailedToLoad(int errorCode) {}
				@Override
				public void onAdClosed() {}
				@Override
				public void onAdRewarded() {}
				@Override
				public void onAdLeftApplication() {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideBanner(String tag) {
		Log.i(TAG, "hideBanner");
		try {
			Mad.hideBanner(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasVideo(String tag) {
		try {
			return Mad.hasVideo(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void showVideo(String tag) {
		Log.i(TAG, "showVideo");
		// Stored before the call so the listener callbacks can read which page asked for the
		// video.
		videoPage = tag;
		try {
			Mad.showVideo(tag, new MadPlugin.MadListener() {
				@Override
				public void onAdOpened() {}
				@Override
				public void onAdLoaded() {}
				@Override
				public void onAdFailedToLoad(int errorCode) {}
				@Override
				public void onAdClosed() {
					// Only close and reward are forwarded to the SupportManager listener, with
					// type "video" and the saved page tag; the other events are dropped.
					SupportManager.getListener().onAdClosed("video", videoPage);
				}
				@Override
				public void onAdRewarded() {
					SupportManager.getListener().onAdRewarded("video", videoPage);
				}
				@Override
				public void onAdLeftApplication() {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void exit() {
		try {
			// All activities are finished before the process is killed. A null list, which means
			// reflection failed, skips this step, as does a record with no activity yet, and the
			// process is still killed.
			List<Activity> activities = getActivitiesByApplication(mApplication);
			if (activities != null) {
				for (int i = 0; i < activities.size(); i++) {
					if (activities.get(i) != null)
						activities.get(i).finish();
				}
			}
			// Kills the process, then calls System.exit.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads the running activities out of the framework's ActivityThread via reflection
	private static List<Activity> getActivitiesByApplication(Application application) {
		// Stays empty when mActivities is not a Map; set to null on any reflection failure.
		List<Activity> list = new ArrayList<Activity>();
		try {
			Field loadedApkField = Application.class
					.getDeclaredField("mLoadedApk");
			loadedApkField.setAccessible(true);
			Object loadedApk = loadedApkField.get(application);
			Field activityThreadField = loadedApk.getClass()
					.getDeclaredField("mActivityThread");
			activityThreadField.setAccessible(true);
			Object activityThread = activityThreadField.get(loadedApk);
			Field activitiesField = activityThread.getClass().getDeclaredField(
					"mActivities");
			activitiesField.setAccessible(true);
			Object activities = activitiesField.get(activityThread);
			if (activities instanceof Map) {
				@SuppressWarnings("rawtypes")
				Map activitiesMap = (Map) activities;
				for (Object activityRecord : activitiesMap.entrySet()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) activityRecord;
					Object value = entry.getValue();
					// The field is looked up on each record's own class, since the record type
					// isn't referenced here.
					Field activityField = value.getClass().getDeclaredField(
							"activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField.get(value);
					list.add(activity);
				}
			}
		} catch (Exception e) {
			// Null rather than an empty list lets exit tell a failure apart from having no
			// activities.
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	public static void openUrl(String url) {
		try {
			// Starts an ACTION_VIEW intent from the stored activity; a failure, such as mActivity
			// being null or no app handling the link, is only printed.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getSetting(String key){
		// Not wrapped in try/catch, so anything Mad throws reaches the caller.
		return Mad.getSetting(key);
	}
	
	public static int getVersion(){
		return VERSION;
	}
}
