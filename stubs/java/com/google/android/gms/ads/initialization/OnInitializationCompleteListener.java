// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// told when MobileAds.initialize completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
