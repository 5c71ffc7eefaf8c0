/*
 * Routes ad requests from the app to the ad-network plugins that could be loaded, trying them in a
 * configurable order. init loads each plugin class by reflection when the server response and the
 * metadata lookup both name it. It then orders the plugins from the "ads" setting and schedules
 * each plugin's own init. Lifecycle calls go to every plugin, while show calls stop at the first
 * plugin that has an ad for the page and may then reorder or rotate the list according to the
 * "rand" setting. Exceptions thrown by a plugin are caught and logged.
 */
package com.zalrarix.mad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.zalrarix.gm.utils.LogUtils;
import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.mad.MadPlugin.MadListener;
import com.zalrarix.mm.business.protocol.resp.CustomAdInfo;
import com.zalrarix.mm.business.protocol.resp.InitResp;
import com.zalrarix.mm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Mad {

	private static final String TAG = "Mad";

	private static final String RATEUS_URL = "https://play.google.com/store/apps/details?id="; // 五星好评地址

	public static final int RELOAD_TIMEOUT = 1000 * 10;// Ad fail load reTry
														// timeout

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_CENTER = 2;
	public static final int POSITION_TOP_RIGHT = 3;
	public static final int POSITION_BOTTOM_LEFT = 4;
	public static final int POSITION_BOTTOM_CENTER = 5;
	public static final int POSITION_BOTTOM_RIGHT = 6;
	public static final String ADTYPE_BANNER = "banner";
	public static final String ADTYPE_INTERSTITIAL = "interstitial";
	public static final String ADTYPE_VIDEO = "video";
	/**
	 * These are read by the delayed init runnables when they run, so those runnables see the
	 * values set by the latest init.
	 */
	public static Application mApplication;
	public static Activity mMainActivity;

	private static InitResp mInitResp;
	private static MadPlugin pluginAdmob;
	private static MadPlugin pluginFacebook;
	private static MadPlugin pluginUnity;

	private static final String PATH_UNITYADS = "com.zalrarix.mad.unityads.PluginUnityAds";
	private static final String PATH_ADMOB = "com.zalrarix.mad.admob.PluginAdmob";
	private static final String PATH_CHARTBOOST = "com.zalrarix.mad.chartboost.PluginChartboost";
	private static final String PATH_FACEBOOK = "com.zalrarix.mad.facebook.PluginFacebook";
	private static final String PATH_VUNGLE = "com.zalrarix.mad.vungle.PluginVungle";

	/**
	 * Holds the loaded plugins in priority order. It is rebuilt by each successful init and can
	 * hold the same plugin twice if the "ads" setting repeats a digit.
	 */
	private static ArrayList<MadPlugin> adPlugins = new ArrayList<MadPlugin>();
	private static Map<String, String> settings;
	/** The plugin that showed each page's banner, so the one that hides it is the same. */
	private static final Map<String, MadPlugin> bannerPlugins = new HashMap<String, MadPlugin>();
	/**
	 * Offset into adPlugins where interstitial and video searches start; it is reset to 0 by init
	 * and changed by randomPluginList.
	 */
	private static int adBeginIndex = 0;

	public static void init(Application application,Activity activity,InitResp resp){
		if(application==null||activity==null||resp==null){
			if(application==null)
				Log.i(TAG,"invalid params:application");
			if(activity==null)
				Log.i(TAG,"invalid params:activity");
			if(resp==null)
				Log.i(TAG,"invalid params:info");
			// A missing argument aborts before any state is touched, leaving the previous plugin
			// list in place.
			return;
		}
		// A second init (the activity created again) rebuilds the list from scratch.
		adPlugins.clear();
		adBeginIndex = 0;
		mApplication = application;
		mMainActivity=activity;
		mInitResp = resp;

		// A plugin instance is created only when the response carries that network's info and the
		// metadata lookup for its key is non-null; createPlugin can still yield null if the class
		// cannot be loaded.
		CustomAdInfo info = mInitResp.findCustomAdInfo("facebook");
		if (info != null) {
			// try to install faceBook plugin
			if (PluginUtils.getMetaData("facebook") != null) {
				pluginFacebook = createPlugin(PATH_FACEBOOK);
			}
		}
		if (mInitResp.getAdmobInfo() != null) {
			// try to install AdMob plugin
			if (PluginUtils.getMetaData("admob") != null) {
				pluginAdmob = createPlugin(PATH_ADMOB);
			}
		}

		if (mInitResp.getUnityADSInfo() != null) {
			// try to install UnityAds plugin
			if (PluginUtils.getMetaData("unityAds") != null) {
				pluginUnity = createPlugin(PATH_UNITYADS);
			}
		}
		// updateSettings appends the non-null plugins in order. Each plugin's init is then
		// staggered i*3 milliseconds apart, for example 0, 3 and 6 ms for three plugins.
		updateSettings(application,activity,mInitResp.findCustomAdInfo("setting"));
		for (int i = 0, l = adPlugins.size(); i < l; i++) {
			initPlugin(adPlugins.get(i), i * 3);
		}
	}
	private static void initPlugin(final MadPlugin plugin, long delay) {
		PluginUtils.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					plugin.init(mApplication,mMainActivity,mInitResp);
				}catch(Exception ex){
					Log.i(TAG,ex.toString());
				}
			}
		}, delay);
	}
	public static MadPlugin createPlugin(String path) {
		try {
			LogUtils.d(TAG, "try to install :" + path);
			// Returns null both when the class is absent and when it does not implement MadPlugin,
			// because the cast failure is caught too.
			return (MadPlugin) Class.forName(path).newInstance();
		} catch (Exception e) {
			LogUtils.d(TAG, "can not install :" + path);
			return null;
		}
	}
	public static void onActivityDestroy(Activity activity) {
		for (MadPlugin p:adPlugins){
			try{
				p.onActivityDestroy(activity);
			} catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}
	public static void onActivityResume(Activity activity) {
		for (MadPlugin p:adPlugins){
			try{
				p.onActivityResume(activity);
			} catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}

	public static void onActivityPause(Activity activity) {
		for (MadPlugin p:adPlugins){
			try{
				p.onActivityPause(activity);
			} catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}

	public static void onActivityStart(Activity activity) {
		for (MadPlugin p:adPlugins){
			try{
				p.onActivityStart(activity);
			} catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}
	public static void onActivityStop(Activity activity) {
		for (MadPlugin p:adPlugins){
			try{
				p.onActivityStop(activity);
			} catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}
	public static void onActivityResult(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
		for (MadPlugin p:adPlugins){
			try{
				p.onActivityResult(activity,requestCode, resultCode, data);
			} catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}
	/**
	 * Checks plugins in list order and ignores adBeginIndex.
	 */
	public static boolean hasInterstitial(String page) {
		for (MadPlugin p:adPlugins){
			try{
				if (p.hasInterstitial(page)) {
					return true;
				}
			}catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
		return false;
	}
	public static void showInterstitial(final String page,final MadListener listener) {
		PluginUtils.getHandler().post(new Runnable() {

			@Override
			public void run() {
				// Visits every plugin once, starting at adBeginIndex. The first plugin with an
				// interstitial shows it, and the list is then reordered for the next request. The
				// body runs only when the list is non-empty, so validAdIndex never divides by
				// zero.
				for (int i = 0; i < adPlugins.size(); i++) {
					MadPlugin plugin = adPlugins.get(validAdIndex(i));
					try {
						if (plugin.hasInterstitial(page)) {
							plugin.showInterstitial(page,listener);
							randomPluginList();
							break;
						}
					}catch (Exception ex){
						Log.i(TAG,ex.toString());
					}
				}
			}
		});
	}
	public static boolean hasBanner(String page) {
		for (MadPlugin p:adPlugins){
			try{
				if (p.hasBanner(page)) {
					return true;
				}
			}catch(Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
		return false;
	}

	public static void showBanner(String page,MadListener listener) {
		for (MadPlugin p:adPlugins) {
			try {
				if (p.hasBanner(page)) {
					p.showBanner(page,0,listener);
					// Recording the plugin lets hideBanner reach it after randomPluginList has
					// moved it.
					bannerPlugins.put(page, p);
					randomPluginList();

					break;
				}
			} catch (Exception ex) {
				Log.i(TAG, ex.toString());
			}
		}
	}
	/**
	 * Unlike the two-argument form, this leaves the plugin order unchanged after showing.
	 */
	public static void showBanner(String page, int pos,MadListener listener) {
		for (MadPlugin p:adPlugins){
			try{
				if (p.hasBanner(page)) {
					p.showBanner(page,pos,listener);
					bannerPlugins.put(page, p);
					break;
				}
			}catch(Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}

	/**
	 * The banner is hidden on the plugin that showed it for the page, even after a rotation moved
	 * it; with none shown, on the first plugin that reports one for the page.
	 */
	public static void hideBanner(String page) {
		// Removing the entry means a second hide for the same page falls back to the hasBanner
		// search.
		MadPlugin shown = bannerPlugins.remove(page);
		for (MadPlugin p:adPlugins){
			try{
				if (shown != null ? p == shown : p.hasBanner(page)) {
					p.hideBanner(page);
					break;
				}
			}catch(Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	}
	public static boolean hasVideo(String page) {

		for (MadPlugin p:adPlugins){
			try{
				if (p.hasVideo(page)) {
					return true;
				}
			}catch(Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
		return false;
	}
	/**
	 * Uses the same start-at-offset search as showInterstitial, but for reward videos.
	 */
	public static void showVideo(final String page, final MadListener listener) {
		PluginUtils.getHandler().post(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < adPlugins.size(); i++) {
					MadPlugin plugin = adPlugins.get(validAdIndex(i));
					try {
						if (plugin.hasVideo(page)) {
							plugin.showVideo(page,listener);
							randomPluginList();
							break;
						}
					}catch (Exception ex){
						Log.i(TAG,ex.toString());
					}
				}
			}
		});
	}
	/**
	 * Native, exit and more-games ads are not offered: the has methods return false and the others
	 * do nothing.
	 */
	public static boolean hasNative(String page) {
		return false;
	}

	public static void showNative(String page,MadListener listener) {
	}

	public static void hideNative(String page) {
	}

	public static boolean hasExit() {
		return false;
	}

	public static void showExit() {
	}

	public static boolean hasMore() {
		return false;
	}

	public static void showMore(MadListener listener) {
	}
	private static void randomPluginList(){
		// With no "rand" setting, the order never changes. "1" swaps the first two plugins and
		// resets the offset, so [A,B,C] becomes [B,A,C]. "2" advances the start offset cyclically,
		// going 0, 1, 2 and back to 0 for three plugins. Other values do nothing.
		String rand = Mad.getSetting("rand");
		if(StringUtil.isEmpty(rand)){
			return;
		}
		switch (rand){
			case "1":
				adBeginIndex=0;
				MadPlugin temp = adPlugins.get(0);
				adPlugins.set(0,adPlugins.get(1));
				adPlugins.set(1,temp);
				break;
			case "2":
				adBeginIndex++;
				if(adBeginIndex>=adPlugins.size())adBeginIndex=0;
				break;
		}
	}
	private static int validAdIndex(int originIndex){
		// Maps a loop position to a list index shifted by adBeginIndex; for example, offset 1 with
		// 3 plugins turns 0,1,2 into 1,2,0.
		return (originIndex+adBeginIndex)%adPlugins.size();
	}

	private static void updateSettings(Application application, Activity activity, CustomAdInfo setting) {
		if(setting!=null){
			// settings is replaced only when a setting entry exists; otherwise the earlier values
			// stay.
			settings = setting.parseContent();
		}
		String ads = getSetting("ads");
		if(ads==null){
			// Without an "ads" setting, the order is admob, facebook, unity. Each digit appends
			// one plugin, so "31" gives unity then admob. Other characters and plugins that were
			// not loaded are skipped.
			ads = "123";
		}
		Log.i(TAG,"ads ==== "+ads);
		for(int i=0;i<ads.length();++i){
			switch(ads.charAt(i)){
				case '1':
					Log.i(TAG,"ads ==== add admob");
					if(pluginAdmob!=null){
						adPlugins.add(pluginAdmob);
					}
					break;
				case '2':
					Log.i(TAG,"ads ==== add facebook");
					if(pluginFacebook!=null){
						adPlugins.add(pluginFacebook);
					}
					break;
				case '3':
					Log.i(TAG,"ads ==== add unity");
					if(pluginUnity!=null){
						adPlugins.add(pluginUnity);
					}
					break;
			}
		}
	}

	public static String getSetting(String key){
		// Returns null when no settings were parsed or the key is absent.
		if(settings!=null&&settings.containsKey(key)){
			return settings.get(key);
		}
		return null;
	}
}
