/*
 * Reads and writes string settings in one private preferences file named sky_player, opened
 * through SkyPlayer's singleton context on every call.
 */
package com.elraro.framework.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elraro.framework.player.SkyPlayer;

/**
 * The player's stored settings, as text in SharedPreferences on SkyPlayer's context.
 */
public class SkyShareData {
    private static final String PREFS_NAME = "sky_player";

    /** The stored value, "" when unset. */
    public static String getSharedValue(String key) {
        return prefs().getString(key, "");
    }

    public static void setSharedValue(String key, String value) {
        // apply writes to disk in the background, but the new value is visible at once to the next
        // getSharedValue.
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        // Needs SkyPlayer.getInstance().getContext() to return a context before any setting is
        // read or written.
        return SkyPlayer.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
