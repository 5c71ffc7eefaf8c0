// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// the test mode settings, logged.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    private static final String TAG = "AudienceNetwork";

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void addTestDevice(String deviceId) {
        Log.i(TAG, "test device " + deviceId);
    }

    public static void setTestMode(boolean testMode) {
        Log.i(TAG, "test mode " + testMode);
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        Log.i(TAG, "integration error mode " + mode);
    }
}
