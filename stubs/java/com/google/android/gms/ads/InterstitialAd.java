/*
 * Plain stand-in for the Google Mobile Ads (AdMob) SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls.
 * The ad library only names this type; it calls nothing on it.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
