// Stand-in for Meta Audience Network (an ad service; its SDK is no plain jar here):
// why an ad failed.
package com.facebook.ads;

public class AdError {
    /** The code of a load for an empty placement id. */
    public static final int NO_FILL = 1001;
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
