// Stand-in for the UMeng analytics SDK (an analytics service, not served from the registries here):
// told when online configuration arrives.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
