// Stand-in for Google Mobile Ads (not served from the registries here; ads need Google's servers):
// the status handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "initialized";
    }
}
