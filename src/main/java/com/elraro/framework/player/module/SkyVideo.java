/*
 * Holds the play list and play mode shared by video modules, and passes playback of a chosen item
 * to the subclass's playIndexPlayerItem. ExplainPlayerItem replaces the list with a copy, stamps
 * every item with the list size, and then starts at the given index. getPlayList builds a fresh
 * index-keyed map on each call, so callers cannot resize or reorder the list itself.
 */
package com.elraro.framework.player.module;

import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the video modules: the play list, the play mode and the threads that pick the next item.
 */
public abstract class SkyVideo {
    protected SkyPlayerUtils.SkyPlayMode videoPlayMode = SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE;
    /** The items handed to ExplainPlayerItem; an index outside it throws, as getIndexPlayerItem expects. */
    protected List<SkyPlayerItem> playList = new ArrayList<SkyPlayerItem>();
    protected Thread playIndexThread, playNextThread, playLastThread;

    /** The play list keyed by index. */
    public HashMap<Integer, SkyPlayerItem> getPlayList() {
        HashMap<Integer, SkyPlayerItem> map = new HashMap<Integer, SkyPlayerItem>();
        // Keys are positions 0 to size-1; an empty list gives an empty map.
        for (int i = 0; i < playList.size(); i++)
            map.put(i, playList.get(i));
        return map;
    }

    /**
     * MIME of the Dolby audio track, or the text "null" when the item has none.
     */
    public String getDolbyType() {
        // Reads the current player's DOLBY_TYPE config entry and takes its value field;
        // SkyPlayerUtils.skyMediaPlayer must already be set, or this throws NullPointerException.
        return new SkyData(SkyPlayerUtils.skyMediaPlayer.getConfig("DOLBY_TYPE"))
                .getString("value");
    }

    /**
     * Takes the list as the new play list and explains the item at startIndex. The answer comes
     * later, from a worker thread, through onExplainPlayerItemDone.
     */
    public void ExplainPlayerItem(List<SkyPlayerItem> list, int startIndex) {
        // Copying keeps later changes to the caller's list from affecting the play list.
        playList = new ArrayList<SkyPlayerItem>(list);
        for (SkyPlayerItem item : playList)
            item.total = playList.size();
        playIndexPlayerItem(startIndex);
    }

    public abstract void playIndexPlayerItem(int index);
}
