/*
 * Adapts the Facebook Audience Network SDK to the MadPlugin interface for interstitial and
 * rewarded video ads; the banner methods do nothing. init finds the "facebook" entry in the
 * server's init response, parses its content into placement IDs and starts one load for each ad
 * type present. Availability comes from the SDK's own loaded and invalidated state, and the has*
 * checks themselves replace expired ads. Failed loads are retried with a growing delay posted on
 * the shared handler with this plugin as the token. That token lets onActivityDestroy cancel
 * pending retries along with releasing both ads.
 */
package com.zalrarix.mad.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zalrarix.gm.umeng.UMeng;
import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.mad.Mad;
import com.zalrarix.mad.MadPlugin;
import com.zalrarix.mm.business.protocol.resp.CustomAdInfo;
import com.zalrarix.mm.business.protocol.resp.InitResp;
import com.zalrarix.mm.framework.utils.StringUtil;

import java.util.Map;

public class PluginFacebook implements MadPlugin {
    private static final String TAG = "MadFacebook";

    /**
     * Retries allowed after a first failed load; the sixth failure in a row sends the analytics
     * event instead.
     */
    private static final int INTERSTITIAL_RETRY_COUNT = 5;
    private static final int REWARDED_RETRY_COUNT = 5;

    private Application app;
    private Activity activity;
    /**
     * Placement IDs split from the server content on "%"; only index 0 is used. They stay null
     * when the content lacks the matching key, and that ad type is then never loaded.
     */
    private String[] interstitialPlacements;
    private String[] rewardedPlacements;

    /**
     * Holds the last interstitial load error and is set only by the interstitial listener.
     * hasInterstitial clears it and starts one reload per recorded error.
     */
    private AdError adError;

    private CustomAdInfo adInfo;

    private InterstitialAd interstitialAd;
    /**
     * The listeners of the last shown interstitial and rewarded ad.
     */
    private MadListener mInterstitialAdListener;
    private MadListener mRewardedVideoAdListener;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Consecutive failures per ad type, reset on a successful load. Neither is reset when retries
     * run out, so later failures go straight to the analytics event.
     */
    private int mLoadInterstitialAdCount;
    private int mLoadRewardCount;

    @Override
    public void init(Application app, Activity activity, InitResp initResp) {
        this.app = app;
        this.activity = activity;

        try {
            // Without a "facebook" entry, neither the SDK nor any load is started. Both ad fields
            // stay null, so every has* call returns false.
            adInfo = initResp.findCustomAdInfo("facebook");
            if(adInfo == null) {
                return;
            }
            Log.e(TAG, "facebook content:" + adInfo.getContent());

            AudienceNetworkAds.initialize(app);

            // A TestDevice meta-data value registers that device and switches the SDK into test
            // mode.
            String testDeviceId = PluginUtils.getMetaData("TestDevice");
            if (!StringUtil.isEmpty(testDeviceId)) {
                AdSettings.addTestDevice(testDeviceId);
                AdSettings.setTestMode(true);
            }

            // Integration problems are reported through the onError callbacks rather than by
            // crashing the app.
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

            // A value can hold several placements joined by "%"; for example, "a%b" gives {"a",
            // "b"}, and only "a" is loaded.
            Map<String, String> map = adInfo.parseContent();
            if (map.containsKey("interstitial")) {
                interstitialPlacements = map.get("interstitial").split("%");
                for(String s: interstitialPlacements) {
                    Log.e(TAG, "INTERSTITIAL PLACEMENT: ===== " + s);
                }
                loadInterstitialAd();
            }

            if (map.containsKey("rewarded")) {
                rewardedPlacements = map.get("rewarded").split("%");
                for(String s: rewardedPlacements) {
                    Log.e(TAG, "rewarded PLACEMENT: ===== " +  s);
                }
                loadVideoAds();
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void showBanner(String page, int position, MadListener madListener) {

    }

    @Override
    public boolean hasBanner(String page) {
        return false;
    }

    @Override
    public void hideBanner(String page) {

    }

    /**
     * Called from init, after a dismissal, from hasInterstitial and from the retry runnable; each
     * call issues a new load request.
     */
    private void loadInterstitialAd() {
        Log.e(TAG, "loadInterstitialAd ===============");
        try {
            // The ad is built once and reused until destroyInterstitialAd nulls the field after
            // invalidation or activity destroy; the next call then builds a new one with the first
            // placement.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(activity, interstitialPlacements[0]);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(TAG, "Interstitial ad displayed.");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(TAG, "Interstitial ad dismissed.");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdClosed();
                        }
                        loadInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        PluginFacebook.this.adError = adError;
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorCode() + ", "
                                + adError.getErrorMessage());

                        if (mLoadInterstitialAdCount < INTERSTITIAL_RETRY_COUNT) {
                            mLoadInterstitialAdCount++;
                            // Posting at uptimeMillis plus the delay works like postDelayed but
                            // tags the runnable with this plugin, so onActivityDestroy can remove
                            // it. The waits grow as 1x to 5x Mad.RELOAD_TIMEOUT.
                            PluginUtils.getHandler()
                                    .postAtTime(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadInterstitialAd();
                                        }
                                    }, PluginFacebook.this,
                                            SystemClock.uptimeMillis() + mLoadInterstitialAdCount * Mad.RELOAD_TIMEOUT);
                        } else {
                            UMeng.onEvent(UMeng.EVENTID_ADFAILED, UMeng.AD_FACEBOOK, UMeng.TYPE_INTERS);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                        // Only the counter is reset here; no listener is told about interstitial
                        // loads.
                        mLoadInterstitialAdCount = 0;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(TAG, "Interstitial ad impression logged!");
                    }
                });
            }

            // load the ad
            interstitialAd.loadAd();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Both ads are released and their fields nulled, so has* returns false until something
        // loads them again. Queued load retries are dropped with them.
        PluginUtils.getHandler().removeCallbacksAndMessages(this);
        destroyInterstitialAd();
        destroyRewardedAd();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Package-private. Releases the SDK object and nulls the field so the next load builds a fresh
     * one; does nothing when the field is already null.
     */
    void destroyInterstitialAd() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    void destroyRewardedAd() {
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean hasInterstitial(String page) {
        try {
            if (interstitialAd == null) {
                return false;
            }

            // A not-yet-loaded ad counts as unavailable. When an error was recorded, it is cleared
            // and one new load starts, so repeated polling after a failure restarts loading once
            // per error, not once per call.
            if(!interstitialAd.isAdLoaded()) {
                if(adError != null) {
                    adError = null;
                    loadInterstitialAd();
                }
                return false;
            }

            // A loaded ad can still become invalid over time. An invalidated one is treated as
            // unavailable and is replaced by a fresh load.
            if(interstitialAd.isAdInvalidated()) {
                destroyInterstitialAd();
                loadInterstitialAd();
                return false;
            }
            return true;
        } catch(Exception e) {
            // Any SDK exception is reported as no ad available.
            return false;
        }
    }

    @Override
    public void showInterstitial(String page, MadListener madListener) {
        Log.i(TAG, "showInterstitial==========");
        try {
            // Shows only after the availability check passes; only then is madListener stored.
            if (hasInterstitial(page)) {
                mInterstitialAdListener = madListener;
                interstitialAd.show();
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean hasVideo(String page) {
        try {
            // Unlike hasInterstitial, an ad that is not loaded triggers no reload here; only
            // retries, a close or invalidation start one.
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                // An expired ad is unavailable and is replaced by a fresh load.
                if (rewardedVideoAd.isAdInvalidated()) {
                    destroyRewardedAd();
                    loadVideoAds();
                    return false;
                }
                return true;
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return false;
    }

    @Override
    public void showVideo(String page, final MadListener madListener) {
        Log.i(TAG, "showVideo==========");
        try {
            if (hasVideo(page)) {

                mRewardedVideoAdListener = madListener;
                rewardedVideoAd.show();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void loadVideoAds() {
        Log.e(TAG, "loadVideoAds ===============");
        try {
            if (rewardedVideoAd == null) {
                // The ad is built only when the field is null. Retries and closes destroy the old
                // instance first, so those loads use a new object, while init reuses nothing.
                rewardedVideoAd = new RewardedVideoAd(activity, rewardedPlacements[0]);
                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Rewarded video ad failed to load
                        Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                        if (mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdFailedToLoad(error.getErrorCode());
                        }

                        if (mLoadRewardCount < REWARDED_RETRY_COUNT) {
                            mLoadRewardCount++;
                            // Uses the same tagged backoff as the interstitial retries, so
                            // onActivityDestroy cancels these as well.
                            PluginUtils.getHandler()
                                    .postAtTime(new Runnable() {
                                        @Override
                                        public void run() {
                                            // clear loaded ad first
                                            destroyRewardedAd();
                                            loadVideoAds();
                                        }
                                    }, PluginFacebook.this,
                                            SystemClock.uptimeMillis() + mLoadRewardCount * Mad.RELOAD_TIMEOUT);
                        } else {
                            UMeng.onEvent(UMeng.EVENTID_ADFAILED, UMeng.AD_FACEBOOK, UMeng.TYPE_VIDEO);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                        mLoadRewardCount = 0;
                        if (mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Rewarded Video Ad Clicked
                        Log.d(TAG, "Rewarded video ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Rewarded Video Ad Impression
                        Log.d(TAG, "Rewarded video ad impression logged!");
                        // The listener is told the ad opened when its impression is logged, since
                        // no separate display callback is used here.
                        if (mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Rewarded video completed: grant the reward
                        Log.d(TAG, "Rewarded video completed!");
                        // The reward is forwarded when the video completes; the close is reported
                        // separately through onRewardedVideoClosed.
                        if (mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdRewarded();
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // Rewarded video closed: notify and reload a fresh ad
                        Log.d(TAG, "Rewarded video ad closed!");
                        if (mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdClosed();
                        }
                        // Destroying first makes loadVideoAds build a new RewardedVideoAd instead
                        // of reloading the one just shown.
                        destroyRewardedAd();
                        loadVideoAds();
                    }
                });
            }

            // This runs on every call, whether the instance is new or already existed.
            rewardedVideoAd.loadAd();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
