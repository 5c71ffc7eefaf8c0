// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// one load per object, completing on the main looper and failing for an empty ad unit id; a show
// of the loaded ad reports opened, the reward, then closed, or, an hour or more after the load,
// that the expired ad failed to show; either way the ad is used up.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;
    /** The code of a show of an expired ad. */
    private static final int EXPIRED = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;
    private long loadedAt;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onRewardedAdFailedToLoad(new LoadAdError(LoadAdError.INVALID_REQUEST, "empty ad unit id"));
            } else {
                loaded = true;
                loadedAt = SystemClock.uptimeMillis();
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
        if (SystemClock.uptimeMillis() - loadedAt >= EXPIRY_MILLIS) {
            handler.post(() -> callback.onRewardedAdFailedToShow(new AdError(EXPIRED, "the ad has expired")));
            return;
        }
        handler.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
