/*
 * Contract of the local video module. It covers the lifecycle (init, run, load, stop, release),
 * transport (start, pause, seek), database records for items, audio track, subtitle and channel
 * choice, display layout, and navigation of the play list. getPlayList and getDolbyType have the
 * same signatures as SkyVideo's public methods, so a module extending SkyVideo already supplies
 * them.
 */
package com.elraro.framework.player.module.video.interfaces;

import android.content.Context;
import android.view.View;

import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerAudioData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The local video module as SkyPlayer hands it out.
 */
public interface ISkyVideoLocal {
    void init(Context context, SkyCommonListener listener);

    /**
     * SkyVideoLocal.run replaces SkyPlayerUtils.skyMediaPlayer, so calls that read that field,
     * such as getDolbyType, belong after it.
     */
    void run();

    void load(SkyPlayerItem item);

    void pause();

    void start();

    void seek(int pos);

    View getPlayerView();

    void setPlayMode(SkyPlayerUtils.SkyPlayMode mode);

    SkyPlayerUtils.SkyPlayMode getPlayMode();

    /**
     * Takes one of the auto, 16:9 or 4:3 values of SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.
     */
    void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode);

    SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode();

    SkyPlayerItem checkDataBase(SkyPlayerItem item, boolean flag);

    void writeInDataBase(SkyPlayerItem item);

    void delDataBaseRecord(SkyPlayerItem item);

    void delDataBaseFile();

    void setVideoLayout(int w, int h, int l, int t);

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    boolean release(boolean isAutoLink);

    boolean stop(boolean isAutoLink);

    void playIndexPlayerItem(int index);

    void playNextPlayerItem();

    void playLastPlayerItem();

    /**
     * One of the SkyPlayerState values, e.g. STATE_IDLE while nothing is loaded.
     */
    SkyPlayerParameter.SkyPlayerState getPlayerState();

    boolean switchPlayerMute(boolean isMute);

    boolean setAudioTrack(int index);

    List<SkyPlayerAudioData> getAudioTrackList();

    SkyPlayerAudioData getCurrentAudioTrack();

    int getCurrentAudioIndex();

    /**
     * Selects stereo, left-only or right-only output.
     */
    boolean setSoundChannel(SkyPlayerParameter.SkyPlayerSoundChannel sound);

    boolean setSubtitle(int index);

    List<SkyPlayerSubtitleData> getSubtitleList();

    int getCurrentSubtitleIndex();

    void updateSubtitleList(List<SkyPlayerSubtitleData> list);

    SkyPlayerItem getNextPlayerItem();

    SkyPlayerItem getLastPlayerItem();

    void setCurrentPlayItemIndex(int index);

    String getVideoDecoderType();

    String getAudioDecoderType();

    /**
     * SkyVideo's version builds a new map on each call, keyed by list position.
     */
    HashMap<Integer, SkyPlayerItem> getPlayList();

    String getDolbyType();
}
