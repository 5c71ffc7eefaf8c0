// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// initialisation, logged.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetwork", "initialize " + context.getPackageName());
    }
}
