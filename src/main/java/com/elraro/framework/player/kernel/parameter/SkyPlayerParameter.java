/*
 * Groups the enums for player states, decoder, info and error events, sound channels and display
 * modes, so the kernel, its modules and the app share one set of values.
 */
package com.elraro.framework.player.kernel.parameter;

/**
 * Enums shared by the player kernel, its modules and the app.
 */
public class SkyPlayerParameter {
    /**
     * Declaration order fixes each constant's ordinal, so code that stores or compares ordinals
     * depends on it.
     */
    public enum SkyPlayerState {
        /** Created, nothing loaded yet. */
        STATE_IDLE,
        STATE_CHECKING_DATABASE,
        STATE_CHECKED_DATABASE,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_BUFFERING_START,
        STATE_BUFFERING_PROCESS,
        STATE_BUFFERING_END,
        STATE_COMPLETED,
        STATE_ERROR,
        STATE_STOPED,
        STATE_INITIATIVE_EXITED,
        STATE_PASSIVE_EXITED
    }

    public enum SkyPlayerDecoder {
        HARDMPEG
    }

    /**
     * Reported through SkyAbstractPlayerListener.onInfo together with an extra string.
     */
    public enum SkyPlayerInfo {
        NO_SUPPORT_VIDEO_DECODE,
        NO_SUPPORT_AUDIO_DECODE,
        LOAD_PLAYER_PLUGIN_ERROR,
        /** The subtitle text to show changed; the extra is the text, "" for none. */
        SUBTITLE_UPDATA
    }

    /**
     * Passed to SkyAbstractPlayerListener.onError.
     */
    public enum SkyPlayerError {
        OPEN_FILE_ERROR,
        ERROR_IO,
        ERROR_DECODE,
        ERROR_CANNOT_CONNECT,
        ERROR_UNKNOWN,
        NO_SUPPORT_URL
    }

    /**
     * Output channel choice taken by ISkyVideoLocal.setSoundChannel.
     */
    public enum SkyPlayerSoundChannel {
        STEREO,
        LEFT,
        RIGHT
    }

    /**
     * Aspect mode taken and returned by the local module's setDisplayMode and getDisplayMode.
     */
    public enum SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE {
        SKY_CFG_TV_DISPLAY_MODE_AUTO,
        SKY_CFG_TV_DISPLAY_MODE_16_9,
        SKY_CFG_TV_DISPLAY_MODE_4_3
    }
}
