/*
 * Answers one list query with the available play modes, subtitles, audio tracks, display modes and
 * resolutions, each beside its current choice; toBytes serializes the whole object.
 */
package com.elraro.framework.player.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.kernel.parameter.SkyPlayerAudioData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Reply of the list queries: the choices of one setting and the current one.
 */
public class SkyPlayerListData implements Serializable {
    public SkyPlayerUtils.SkyPlayMode currentPlayMode;
    public List<String> listPlayMode;
    public List<SkyPlayerSubtitleData> listSubtitle;
    /**
     * currentSubtitle and currentAudio default to 0 when left unset.
     */
    public int currentSubtitle;
    public List<SkyPlayerAudioData> listAudio;
    public int currentAudio;
    public List<String> listDisplay;
    /**
     * Defaults to AUTO, the same display mode SkyMediaPlayer starts with.
     */
    public SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE currentDisplay =
            SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
    /** A local file has no other resolutions, so this stays empty. */
    public List<String> listResolution = new LinkedList<String>();
    public int currentResolution;

    public byte[] toBytes() {
        return SkyObjectByteSerialzie.toBytes(this);
    }
}
