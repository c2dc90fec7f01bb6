package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK, which is not rebuilt here: what initialising reports.
 */
public class InitializationStatus {
}
