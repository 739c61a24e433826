/*
 * Stand-in for Google Play services' AdListener, under the names the app calls: a() reports a
 * loaded ad; b(), c() and d() are the other ad events. Each does nothing; the app overrides them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
