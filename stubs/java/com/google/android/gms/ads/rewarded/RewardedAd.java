// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// one load per object, completing on the main looper and failing for an empty ad unit id; a show
// of the loaded ad reports opened, the reward, then closed, and the ad is used up.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onRewardedAdFailedToLoad(new LoadAdError(LoadAdError.INVALID_REQUEST, "empty ad unit id"));
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
