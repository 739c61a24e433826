/*
 * Keeps one process-wide registry of Google Analytics trackers. initialize must be called exactly
 * once, before any getInstance call, and both methods lock the class. Each tracker is built on its
 * first request for a target and then reused from the map.
 */
package com.king.Line.activities;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.king.Line.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to keep track of all GoogleAnalytics trackers in the application.
 */
public final class AnalyticsTrackers {

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public static enum AnalyticsTarget {
        APP,
    }

    /**
     * Set once by initialize and never cleared, so a second initialize throws.
     */
    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<AnalyticsTarget, Tracker>();
    private final Context appContext;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for the life of the process.
        appContext = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(AnalyticsTarget target) {

        // The first request for a target builds its tracker from the app_tracker XML config, and
        // later requests return the cached one.
        if (!trackers.containsKey(target)) {

            Tracker tracker;

            switch (target) {

                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;

                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }

            trackers.put(target, tracker);
        }

        return trackers.get(target);
    }
}
