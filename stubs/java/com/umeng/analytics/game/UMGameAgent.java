// Stand-in for the UMeng analytics SDK (an analytics service, not served from the registries here):
// the game agent logs what it is given under the tag "UMengSDK"; no online configuration reaches
// this machine, so none is ever received.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.Map;

public class UMGameAgent extends MobclickAgent {
    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }

    public static void onResume(Context context, String appKey, String channel) {
        Log.i(TAG, "onResume " + appKey + " " + channel);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void updateOnlineConfig(Context context, String appKey, String channel) {
        Log.i(TAG, "updateOnlineConfig " + appKey + " " + channel);
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        Log.i(TAG, "setOnlineConfigureListener");
    }

    /** Null: no online configuration was received. */
    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
