package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, which is not rebuilt here: receives what InterstitialAd reports.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
