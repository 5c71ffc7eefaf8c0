// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// the events that every ad reports.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
