// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code of a request for an empty ad unit id. */
    public static final int INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
