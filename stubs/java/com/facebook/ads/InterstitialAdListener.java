// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// the events of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
