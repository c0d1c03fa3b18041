/*
 * A play list entry passed between the director, the modules and SkyPlayerController. It is
 * Serializable, and toBytes turns it into bytes through SkyObjectByteSerialzie, which the
 * controller uses to copy an item before giving it a saved position.
 */
package com.elraro.framework.player.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.Serializable;

/**
 * One entry of the play list.
 */
public class SkyPlayerItem implements Serializable {
    public SkyPlayerUtils.SkyPlayerType type;
    public String url;
    public String name;
    /** Position in the play list. */
    public int index;
    /** Size of the play list. */
    public int total;
    /** Resume point in ms as text; "" for none. */
    public String position = "";
    /** Length in ms as text. */
    public String duration;
    /** Whether the saved resume point is looked up and kept. */
    public boolean needHistory = true;
    public boolean needMediaPlayer;
    public boolean live;

    public byte[] toBytes() {
        return SkyObjectByteSerialzie.toBytes(this);
    }
}
