/*
 * Static holder for the media player in use, enums for the player type and play mode, and a reader
 * of the skip-openings setting.
 */
package com.elraro.framework.player.utils;

import com.elraro.framework.player.kernel.SkyMediaPlayer;

/**
 * The current media player and the player's shared enums.
 */
public class SkyPlayerUtils {
    /** Replaced by each SkyVideoLocal.run. */
    public static SkyMediaPlayer skyMediaPlayer;

    public enum SkyPlayerType {
        IDLE,
        VIDEO_LOCAL,
        VIDEO_ONLINE
    }

    public enum SkyPlayMode {
        MODE_SEQUENCE,
        MODE_LOOP,
        MODE_RANDOM,
        MODE_ONE_LOOP
    }

    /**
     * Whether openings and endings are skipped: the stored setting "jumpStartEnd" is "true".
     */
    public static boolean getJumpStart() {
        // An unset key reads as "", which is not "true", so the default is false.
        return SkyShareData.getSharedValue("jumpStartEnd").equals("true");
    }
}
