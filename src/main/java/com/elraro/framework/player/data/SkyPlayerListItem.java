/*
 * A page of SkyPlayerItem entries with the list's total, the current entry and the page number;
 * toBytes serializes it whole.
 */
package com.elraro.framework.player.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the play list.
 */
public class SkyPlayerListItem implements Serializable {
    public int total;
    public int current;
    public int page;
    public SkyPlayerUtils.SkyPlayerType type;
    public List<SkyPlayerItem> list;

    public byte[] toBytes() {
        return SkyObjectByteSerialzie.toBytes(this);
    }
}
