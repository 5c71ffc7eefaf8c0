// Stand-in for Unity Ads 3 (an ad service; its SDK is no plain jar here):
// once initialised with a game id, on the main looper, every placement is ready; a show plays
// to completion and the placement is ready again. An empty game id fails the initialisation.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {
    private static final String TAG = "UnityAds";

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR
    }

    private static IUnityAdsListener sListener;
    private static boolean sReady;
    private static boolean sDebugMode;

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener, boolean testMode) {
        sListener = listener;
        sReady = false;
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
            } else {
                sReady = true;
            }
        });
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isReady(String placementId) {
        return sReady;
    }

    public static void show(Activity activity, final String placementId) {
        if (sDebugMode) {
            Log.d(TAG, "show " + placementId);
        }
        if (!sReady) {
            post(() -> sListener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId));
            return;
        }
        post(() -> {
            sListener.onUnityAdsStart(placementId);
            sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            sListener.onUnityAdsReady(placementId);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
