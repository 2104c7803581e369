// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that is not rebuilt here:
// an ad request; AdRequest.fill decides whether loads succeed.
package com.google.android.gms.ads;

public class AdRequest {

    // Only a test's own call sets this; nothing in the app calls it.
    // While false every load fails with a no-fill LoadAdError; while true loads succeed.
    public static boolean fill = false;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
