// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that is not rebuilt here:
// an error while loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
