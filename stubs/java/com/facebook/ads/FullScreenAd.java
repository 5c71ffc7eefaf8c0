// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// what its interstitial and rewarded video share: a load completes on the main looper, failing
// for an empty placement id; a loaded ad is invalidated an hour after its load, as the service's
// ads expire; a show of a loaded ad reports its events and uses the ad up; a destroyed ad reports
// nothing more.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    L listener;
    private boolean loaded;
    private boolean destroyed;
    private long loadedAt;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(AdError.NO_FILL, "empty placement id"));
            } else {
                loaded = true;
                loadedAt = SystemClock.uptimeMillis();
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed || loaded && SystemClock.uptimeMillis() - loadedAt >= EXPIRY_MILLIS;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (!destroyed) {
                shown();
            }
        });
    }

    /** Reports the events of one show to the listener. */
    abstract void shown();

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
