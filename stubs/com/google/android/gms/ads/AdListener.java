/*
 * Stand-in for Google Play services' AdListener: onAdLoaded reports a loaded ad; the others are
 * the other ad events. Each does nothing; the app overrides them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
