/*
 * Keeps a static reference to the running Application and sends analytics events through the APP
 * tracker of AnalyticsTrackers. onCreate stores the instance and initializes AnalyticsTrackers, so
 * getInstance and the tracking calls work only after it has run.
 */
package com.king.Line.activities;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Application class for Application context etc
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication instance;

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        Tracker t = getTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * value is unboxed, so passing null throws; the callers shown pass a boxed move count.
     */
    public void trackEventWithValue(String category, String action, String label, Long value) {
        Tracker t = getTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value.longValue()).build());
    }

    synchronized public Tracker getTracker() {
        AnalyticsTrackers analytics = AnalyticsTrackers.getInstance();
        return analytics.getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Initialize the singletons so their instances
        // are bound to the application process.
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
    }

}
