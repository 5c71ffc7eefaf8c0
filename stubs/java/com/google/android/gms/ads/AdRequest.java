// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// an ad request, built empty.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
