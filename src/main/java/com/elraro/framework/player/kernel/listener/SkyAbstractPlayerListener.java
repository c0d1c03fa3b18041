/*
 * Callback interface through which the media player reports creation, preparation, buffering, info
 * events, errors, completion and finished seeks to the module that owns it.
 */
package com.elraro.framework.player.kernel.listener;

import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

/**
 * Callbacks of SkyMediaPlayer to its module.
 */
public interface SkyAbstractPlayerListener {
    /** Whether the media player was created. */
    void onInitDone(boolean success);

    void onPrepared();

    void onBufferingUpdate(int percent);

    /**
     * The meaning of extra depends on what; see SkyPlayerInfo.
     */
    void onInfo(SkyPlayerParameter.SkyPlayerInfo what, String extra);

    void onError(SkyPlayerParameter.SkyPlayerError error);

    void onCompletion();

    void onSeekComplete();
}
