// Stand-in for the UMeng analytics SDK (an analytics service, not served from the registries here):
// every event it is given is written to the log under the tag "UMengSDK".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    protected static final String TAG = "UMengSDK";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " " + label);
    }
}
