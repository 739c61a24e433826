/*
 * Stand-in for Google Play services' analytics Tracker, with no server: each hit sent is logged
 * under the tag "Tracker" with its fields.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public static final String TAG = "Tracker";

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit " + hit);
    }
}
