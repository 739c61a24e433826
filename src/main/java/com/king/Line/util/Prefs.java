/*
 * Static helpers used across the app: reading and writing the sound and vibration switches in
 * SharedPreferences, mapping a level number to a delay, checking network state, and reading the
 * screen width. The two public static fields are mutable values held for the whole process.
 */
package com.king.Line.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class Prefs {

    public static int selectedIndex = 0;
    public static int pageCount = 2;

    /**
     * Returns 60 for level 5 and 150 for levels 6 to 9; any other value, including 0 to 4 and
     * negatives, falls through to default and returns -1.
     */
    public static int levelToDelay(int level) {
        int delay = -1;
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5:
                delay = 60;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                delay = 150;
                break;
        }
        return delay;
    }

    /**
     * Each switch lives in its own private preferences file, and its key matches the file name;
     * commit writes the value synchronously before returning.
     */
    public static void setSoundEnabled(boolean enabled, Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("sound", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("sound", enabled);
        edit.commit();
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state; it returns false when the service or its list is unavailable, or when none is
     * connected.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setVibrationEnabled(boolean enabled, Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("vibration", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("vibration", enabled);
        edit.commit();
    }

    /**
     * Defaults to true, so sound is on until setSoundEnabled(false, ...) has been stored.
     */
    public static boolean isSoundEnabled(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("sound", Context.MODE_PRIVATE);
        return prefs.getBoolean("sound", true);
    }

    /**
     * Uses the same default as sound: vibration counts as enabled until it is turned off.
     */
    public static boolean isVibrationEnabled(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("vibration", Context.MODE_PRIVATE);
        return prefs.getBoolean("vibration", true);
    }
    
    /**
     * Width of the current display in pixels, taken from the resources' display metrics.
     */
    public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
