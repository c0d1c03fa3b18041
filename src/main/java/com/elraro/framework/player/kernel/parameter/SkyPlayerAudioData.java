/*
 * Serializable value holding one audio track's index and name, as listed and returned by the local
 * video module's audio track methods.
 */
package com.elraro.framework.player.kernel.parameter;

import java.io.Serializable;

/**
 * An audio track of the loaded item.
 */
public class SkyPlayerAudioData implements Serializable {
    /** Index of the track among all the player's tracks. */
    public int index;
    public String name;

    public SkyPlayerAudioData(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
