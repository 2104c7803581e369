// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that is not rebuilt here:
// the reward a user earned; the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the SDK's RewardItem, no amount or type can be read from this one.
 */
public class RewardItem {
}
