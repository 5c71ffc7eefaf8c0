/*
 * Adapts the Google Mobile Ads SDK to the MadPlugin interface for interstitial and rewarded video
 * ads; the banner and activity-lifecycle methods do nothing. init reads the ad unit IDs from the
 * server's init response, starts the SDK and at once begins loading one interstitial and one
 * rewarded ad. Each ad type keeps a loaded flag, a retry counter and the MadListener from the
 * latest show call. SDK callbacks update the flag and counter and forward events to that listener.
 * Closing an ad starts the next load, and a failed load is retried with a growing delay up to five
 * times before an analytics event is sent.
 */
package com.zalrarix.mad.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zalrarix.gm.umeng.UMeng;
import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.mad.Mad;
import com.zalrarix.mad.MadPlugin;
import com.zalrarix.mm.business.protocol.resp.AdmobInfo;
import com.zalrarix.mm.business.protocol.resp.InitResp;

public class PluginAdmob implements MadPlugin {

    private static final String TAG = "MadAdmob";

    /**
     * Retries allowed after a first failed load. With 5, the sixth failure in a row sends the
     * analytics event instead of scheduling another retry.
     */
    private static final int INTERSTITIAL_RETRY_COUNT = 5;
    private static final int REWARDED_RETRY_COUNT = 5;

    private Application mApplication;
    /**
     * Used to build both ad objects and to show the rewarded ad, so init must have set it before
     * any load runs.
     */
    private Activity mMainActivity;
    /**
     * Server-supplied ad unit IDs; only the first entry of each list is ever used.
     */
    private AdmobInfo adInfo;

    private InterstitialAd mInterstitialAd;
    /**
     * Set by a successful interstitial load and cleared as soon as one is shown; hasInterstitial
     * returns it without asking the SDK.
     */
    private boolean mInterstitialAdLoaded;
    /**
     * Null until the first showInterstitial call, so events from the load started by init reach no
     * listener. After that it also receives load and load-failure events, not only show events.
     */
    private MadListener mInterstitialAdListener;
    /**
     * Counts consecutive failed loads and is reset to 0 only in onAdLoaded. After the retries are
     * used up it stays at 5, so any later failure goes straight to the analytics event.
     */
    private int mLoadInterstitialAdCount;
    /**
     * Replaced by a new instance on every load, unlike the interstitial, which is created once and
     * reused.
     */
    private RewardedAd mRewardedVideoAd;
    private boolean mVideoAdLoaded;
    private MadListener mRewardedVideoAdListener;
    private int mLoadRewardCount;

    @Override
    public void init(final Application app, final Activity mainActivity, InitResp initResp) {
        // Any exception is caught and logged, including one from an empty ID list at the [0]
        // access. In that case init returns normally and none of the loads below is started.
        try {
            adInfo = initResp.getAdmobInfo();
            Log.i(TAG, "inters:" + adInfo.getInterstitialIdList()[0]);
            Log.i(TAG, "video:" + adInfo.getVideoIdList()[0]);

            this.mApplication = app;
            this.mMainActivity = mainActivity;

            // The completion callback only logs; the loads below start immediately without waiting
            // for it.
            MobileAds.initialize(mainActivity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.e(TAG, "onInitializationComplete ==" + initializationStatus);
                }
            });

            // The rewarded ad is loaded only here, after a close or show failure, and by retries.
            // showVideo never starts a load, so without this call no rewarded ad would become
            // available.
            this.loadInterstitialAd();
            this.loadRewardedVideoAd();
            this.loadBannerAd();
        } catch(Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Called from init, from showInterstitial when nothing is loaded, on close and from the retry
     * runnable; every path shares the single InterstitialAd instance.
     */
    private void loadInterstitialAd() {
        try {
            // The ad object and its listener are built once; later calls only request a new ad for
            // the same object.
            if (mInterstitialAd == null) {
                mInterstitialAd = new InterstitialAd(mMainActivity);
                mInterstitialAd.setAdUnitId(adInfo.getInterstitialIdList()[0]);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "InterstitialAd onAdLoaded");
                        mInterstitialAdLoaded = true;
                        // A success ends the failure run, so the next failure waits only 1 *
                        // Mad.RELOAD_TIMEOUT again.
                        mLoadInterstitialAdCount = 0;
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdLoaded();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "InterstitialAd onAdFailedToLoad:"+loadAdError);
                        if(mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdFailedToLoad(loadAdError.getCode());
                        }

                        // The delay is the updated count times Mad.RELOAD_TIMEOUT, so successive
                        // retries wait 1x, 2x, 3x, 4x and 5x that value. A sixth straight failure
                        // finds the count at 5 and sends the event instead.
                        if(mLoadInterstitialAdCount < INTERSTITIAL_RETRY_COUNT) {
                            mLoadInterstitialAdCount++;
                            PluginUtils.getHandler()
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadInterstitialAd();
                                        }
                                    }, mLoadInterstitialAdCount * Mad.RELOAD_TIMEOUT);
                        } else {
                            UMeng.onEvent(UMeng.EVENTID_ADFAILED, UMeng.AD_ADMOB, UMeng.TYPE_INTERS);
                        }
                    }
                    @Override
                    public void onAdOpened() {
                        Log.i(TAG, "InterstitialAd onAdOpened");
                        if(mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdOpened();
                        }
                    }
                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "InterstitialAd onAdClosed");
                        if(mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdClosed();
                        }

                        // Starts the next load as soon as the shown ad closes, so hasInterstitial
                        // can become true again without waiting for another show attempt.
                        loadInterstitialAd();
                    }
                    @Override
                    public void onAdLeftApplication() {
                        Log.i(TAG, "InterstitialAd onAdLeftApplication");
                        if(mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdLeftApplication();
                        }
                    }
                });
            }
            // Skips the request while one is in flight or an ad is already waiting, so repeated
            // calls from showInterstitial, close and retries do not stack loads.
            if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                Log.i(TAG, "LOAD mInterstitialAd================");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } catch(Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    private void loadBannerAd() {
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

    @Override
    public boolean hasInterstitial(String page) {
        // Reads the local flag, which is cleared at show time rather than tracked through the SDK.
        return mInterstitialAdLoaded;
    }

    @Override
    public void showInterstitial(String page, MadListener madListener) {
        try {
            // The listener is replaced before the check, so even when nothing can be shown it
            // receives the events of the load started below.
            this.mInterstitialAdListener = madListener;
            Log.i(TAG, "showInterstitial==========");
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // Cleared right after show so a second query reports no interstitial until
                // onAdLoaded fires for the next load.
                mInterstitialAdLoaded = false;
            } else {
                loadInterstitialAd();
            }
        } catch(Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Called from init, after a close or show failure and from the retry runnable. Unlike the
     * interstitial path, it has no in-flight guard and starts a new load on every call.
     */
    private void loadRewardedVideoAd() {
        Log.i(TAG, "LOAD mRewardedVideoAd================");
        try {
            // Each load creates a new RewardedAd, so the callback built in showVideo is tied to
            // the instance that was actually shown.
            mRewardedVideoAd = new RewardedAd(this.mMainActivity, adInfo.getVideoIdList()[0]);

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Log.i(TAG, "onRewardedVideoAdLoaded");
                    mVideoAdLoaded = true;
                    mLoadRewardCount = 0;

                    if(mRewardedVideoAdListener != null) {
                        mRewardedVideoAdListener.onAdLoaded();
                    }
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i(TAG, "onRewardedVideoAdFailedToLoad:"+loadAdError);
                    if(mRewardedVideoAdListener != null) {
                        mRewardedVideoAdListener.onAdFailedToLoad(loadAdError.getCode());
                    }

                    // Uses the same backoff as the interstitial: waits of 1x to 5x
                    // Mad.RELOAD_TIMEOUT, then the analytics event on the sixth consecutive
                    // failure.
                    if(mLoadRewardCount < REWARDED_RETRY_COUNT) {
                        mLoadRewardCount++;
                        PluginUtils.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadRewardedVideoAd();
                            }
                        }, mLoadRewardCount * Mad.RELOAD_TIMEOUT);
                    } else {
                        UMeng.onEvent(UMeng.EVENTID_ADFAILED, UMeng.AD_ADMOB, UMeng.TYPE_VIDEO);
                    }
                }
            };
            mRewardedVideoAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        } catch(Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    public boolean hasVideo(String page) {
        // The flag is set by onRewardedAdLoaded and cleared right after a show.
        return mVideoAdLoaded;
    }

    @Override
    public void showVideo(String page, MadListener madListener) {
        try {
            // Stored even when no ad is loaded. In that case nothing else happens, because
            // showVideo does not start a load.
            this.mRewardedVideoAdListener = madListener;
            Log.i(TAG, "showVideo==========");
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                // Built per show, this callback forwards open, close and reward events to the
                // current listener; load results come from the load callback instead.
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        Log.i(TAG, "onRewardedVideoAdOpened");
                        if(mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.i(TAG, "onRewardedVideoAdClosed");
                        if(mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdClosed();
                        }

                        // Starting the next load here replaces mRewardedVideoAd with a new
                        // instance.
                        loadRewardedVideoAd();
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.i(TAG, "onRewarded");
                        if(mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdRewarded();
                        }
                    }

                    // A show failure is reported as a close and, as a close does, starts a fresh
                    // load. mVideoAdLoaded has already been set to false.
                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        if(mRewardedVideoAdListener != null) {
                            mRewardedVideoAdListener.onAdClosed();
                        }
                        loadRewardedVideoAd();
                    }
                };
                mRewardedVideoAd.show(mMainActivity, adCallback);
                mVideoAdLoaded = false;
            }
        } catch(Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * All lifecycle hooks are empty; the ads are neither paused nor released when the activity
     * changes state.
     */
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
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


}
