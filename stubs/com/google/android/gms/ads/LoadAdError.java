package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, which is not rebuilt here: why no ad loaded.
 */
public class LoadAdError {
}
