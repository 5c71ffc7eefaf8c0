// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// what every ad callback names.
package com.facebook.ads;

public interface Ad {
}
