/*
 * Stand-in for Google Play services' GoogleAnalytics, with no server: one per app, handing out
 * trackers that log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is the tracker's xml resource.
     */
    public Tracker newTracker(int configResId) {
        // Here configResId is ignored.
        return new Tracker();
    }
}
