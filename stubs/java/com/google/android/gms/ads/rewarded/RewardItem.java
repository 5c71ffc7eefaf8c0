// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// the reward of a watched video.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
