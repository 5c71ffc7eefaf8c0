// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// the events of a rewarded video.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
