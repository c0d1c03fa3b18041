/*
 * Serializable description of one subtitle, listed by getSubtitleList and replaced through
 * updateSubtitleList of the local video module.
 */
package com.elraro.framework.player.kernel.parameter;

import java.io.Serializable;

/**
 * A subtitle of the loaded item: an external file (path set, id -1) or an internal track (path "",
 * id its track index).
 */
public class SkyPlayerSubtitleData implements Serializable {
    public String path;
    public int id;
    public String name;

    public SkyPlayerSubtitleData(String path, int id, String name) {
        this.path = path;
        this.id = id;
        this.name = name;
    }
}
