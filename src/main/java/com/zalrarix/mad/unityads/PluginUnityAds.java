/*
 * Adapts the Unity Ads SDK to the MadPlugin interface, offering only full-screen interstitial and
 * rewarded video ads, while the banner and activity lifecycle methods do nothing. init must run
 * first: it reads the game id from the server's init response and registers this object as the SDK
 * listener. The has and show methods probe fixed zone names in a set order. Each show call stores
 * the caller's listener in mAdListener, so the SDK callbacks below can forward load, open, reward,
 * close and error events to it.
 */
package com.zalrarix.mad.unityads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zalrarix.mad.MadPlugin;
import com.zalrarix.mm.business.protocol.resp.InitResp;
import com.zalrarix.mm.business.protocol.resp.UnityAdsInfo;

public class PluginUnityAds implements MadPlugin, IUnityAdsListener {
    private static final String TAG = "MadUnityAds";

    /**
     * Interstitial zones, tried in the order 1, 2, 3 by hasInterstitial and showInterstitial.
     */
    private static final String ZONEID_INTERSTITIAL1 = "video";
    private static final String ZONEID_INTERSTITIAL2 = "defaultZone";
    private static final String ZONEID_INTERSTITIAL3 = "defaultVideoAndPictureZone";

    /**
     * Rewarded zones, tried in the order 1, 2, 3 by hasVideo and showVideo.
     */
    private static final String ZONEID_REWARDED1 = "rewardedVideo";
    private static final String ZONEID_REWARDED2 = "rewardedVideoZone";
    private static final String ZONEID_REWARDED3 = "incentivizedZone";


    private Application mApplication;
    private Activity mMainActivity;
    /**
     * Listener from the most recent show call. It is null until then, and each later show replaces
     * it, so SDK events reach only the last caller.
     */
    private MadListener mAdListener;
    private UnityAdsInfo adInfo;

    @Override
    public void init(Application application, Activity activity, InitResp initResp) {
        try {
            mApplication = application;
            mMainActivity = activity;
            // If the response has no Unity Ads section, the next line throws; the catch below logs
            // it and the SDK is not initialized.
            adInfo = initResp.getUnityADSInfo();

            String gameId = adInfo.getGameId();
            Log.i(TAG, "UNITYADS:"+gameId);

            // Registers this plugin as the SDK listener, so the onUnityAds callbacks below receive
            // events for every zone.
            UnityAds.initialize(mMainActivity, gameId, this, false);
            UnityAds.setDebugMode(false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void showBanner(String bannerId, int position, MadListener adListener) {
    }

    @Override
    public boolean hasBanner(String bannerId) {
        return false;
    }

    @Override
    public void hideBanner(String bannerId) {
    }

    /**
     * Returns true as soon as any of the three interstitial zones is ready. placementId is not
     * consulted, and an exception from the SDK yields false.
     */
    @Override
    public boolean hasInterstitial(String placementId) {
        try {
            if (UnityAds.isReady(ZONEID_INTERSTITIAL1)) {
                return true;
            }
            if (UnityAds.isReady(ZONEID_INTERSTITIAL2)) {
                return true;
            }
            if (UnityAds.isReady(ZONEID_INTERSTITIAL3)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * placementId is ignored, and the first ready zone in the order video, defaultZone,
     * defaultVideoAndPictureZone is shown; for example, if only defaultZone is ready, that zone is
     * shown. If no zone is ready, nothing is shown and no callback reaches the listener.
     */
    @Override
    public void showInterstitial(String placementId, MadListener adListener) {
        // Stored before the readiness checks so that the SDK's start and finish callbacks for this
        // show reach this listener.
        mAdListener = adListener;
        Log.e(TAG, "showInterstitial ===============");
        try {
            if (UnityAds.isReady(ZONEID_INTERSTITIAL1)) {
                UnityAds.show(mMainActivity, ZONEID_INTERSTITIAL1);
            } else if (UnityAds.isReady(ZONEID_INTERSTITIAL2)) {
                UnityAds.show(mMainActivity, ZONEID_INTERSTITIAL2);
            }else if (UnityAds.isReady(ZONEID_INTERSTITIAL3)) {
                UnityAds.show(mMainActivity, ZONEID_INTERSTITIAL3);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same readiness probe as hasInterstitial, run over the rewarded zones.
     */
    @Override
    public boolean hasVideo(String placementId) {
        try {
            if (UnityAds.isReady(ZONEID_REWARDED1)) {
                return true;
            }
            if (UnityAds.isReady(ZONEID_REWARDED2)) {
                return true;
            }
            if (UnityAds.isReady(ZONEID_REWARDED3)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Same selection as showInterstitial, run over the rewarded zones in the order rewardedVideo,
     * rewardedVideoZone, incentivizedZone.
     */
    @Override
    public void showVideo(String placementId, MadListener adListener) {
        mAdListener = adListener;
        Log.e(TAG, "showVideo ===============");
        try {
            if (UnityAds.isReady(ZONEID_REWARDED1)) {
                UnityAds.show(mMainActivity, ZONEID_REWARDED1);
            } else if (UnityAds.isReady(ZONEID_REWARDED2)) {
                UnityAds.show(mMainActivity, ZONEID_REWARDED2);
            }else if (UnityAds.isReady(ZONEID_REWARDED3)) {
                UnityAds.show(mMainActivity, ZONEID_REWARDED3);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        Log.d(TAG, "PluginUnityAds onUnityAdsReady:" + zoneId);
        toast("onUnityAdsReady", zoneId);
        switch (zoneId){
            case ZONEID_INTERSTITIAL1:
                break;
            case ZONEID_INTERSTITIAL2:
                break;
            case ZONEID_INTERSTITIAL3:
                break;
            case ZONEID_REWARDED1:
                break;
            case ZONEID_REWARDED2:
                break;
            case ZONEID_REWARDED3:
                break;
        }
        // onAdLoaded goes to the last stored listener whatever zone became ready, so a ready
        // interstitial zone also reaches a listener stored by showVideo.
        try {
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        Log.d(TAG, "PluginUnityAds onUnityAdsStart:" + zoneId);
        toast("onUnityAdsStart", zoneId);
        try {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
        Log.d(TAG, "PluginUnityAds onUnityAdsFinish:" + zoneId+"state:"+finishState);
        toast("onUnityAdsFinish", zoneId);
        try {
            if (mAdListener != null) {
                // Whether a reward is given depends only on the finish state, not on the zone, so
                // a completed interstitial also triggers onAdRewarded. Skipped or errored views
                // get only onAdClosed.
                if(finishState== UnityAds.FinishState.COMPLETED){
                    mAdListener.onAdRewarded();
                }
                mAdListener.onAdClosed();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String zoneId) {
        Log.d(TAG, "PluginUnityAds onUnityAdsError:" + zoneId+"state:"+unityAdsError.toString());
        toast("onUnityAdsError", zoneId);
        try {
            if (mAdListener != null) {
                // The code passed on is the enum constant's ordinal, so its value follows the
                // order of the SDK's error constants.
                mAdListener.onAdFailedToLoad(unityAdsError.ordinal());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void toast(String msg, String zoneId){
    }
}
