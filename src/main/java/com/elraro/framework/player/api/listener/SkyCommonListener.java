/*
 * Declares every event a player module sends its director. These are the next item resolved from
 * the play list, the player's life cycle (run, prepared, completion, seek, error and info),
 * buffering progress, the current play list entry, and whether seeking, stopping and pausing are
 * allowed. The interface sets no order of calls; that is up to the module calling it.
 */
package com.elraro.framework.player.api.listener;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

/**
 * Callbacks of a player module to its director.
 */
public interface SkyCommonListener {
    /** The item to play next, with its saved position; null when there is none. */
    void onExplainPlayerItemDone(SkyPlayerItem item);

    void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state);

    /** Whether the module's player was created. */
    void onRunDone(boolean success);

    void onPrepared();

    void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra);

    void onError(SkyPlayerParameter.SkyPlayerError error);

    void onCompletion();

    void onSeekComplete();

    void onBufferingUpdate(int percent);

    void onCurrentPlayItemIndex(int index);

    void onCurrentPlayItem(SkyPlayerItem selectItem, boolean isPlayList);

    void onBackObject(String cmd, Object object);

    void onAdLog(String adType, int adPos, int adDuration);

    void setIsSeek(boolean isCanSeek);

    void setIsStop(boolean isCanStop);

    void setIsPause(boolean isCanPause);

    void onPlay();

    void onSeek(int position);
}
