/*
 * Drives playback of local video files as a lazily created singleton that wraps the shared
 * SkyMediaPlayer stored in SkyPlayerUtils. It turns that player's callbacks into state changes and
 * events on a SkyCommonListener. init must run before the other methods because it sets the
 * listener, context and subtitle lists; run then creates the player, and load starts each item.
 * Moving through the playlist depends on the play mode: playNext/playLast pick an item on a
 * background thread and report it through onExplainPlayerItemDone, while getNext/getLast replace
 * playItem and return it directly. External subtitle files gathered in onPrepared are merged ahead
 * of the player's internal tracks by getSubtitleList, whose order defines the indexes that
 * setSubtitle takes.
 */
package com.elraro.framework.player.module.video;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skysdk.android.OSTypeChecker;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.SkyPlayerController;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerAudioData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;
import com.elraro.framework.player.module.SkyVideo;
import com.elraro.framework.player.module.video.interfaces.ISkyVideoLocal;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyShareData;
import com.elraro.player.PlayerApplication;

import java.util.LinkedList;
import java.util.List;

public class SkyVideoLocal extends SkyVideo implements SkyAbstractPlayerListener, ISkyVideoLocal {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SkyVideoLocal instance = null;
    private SkyCommonListener listener;

    private Context context;
    /**
     * Merged list rebuilt by getSubtitleList, with external entries first and internal tracks
     * after them; setSubtitle indexes into this list.
     */
    private List<SkyPlayerSubtitleData> subtitleList;
    /**
     * External subtitle entries appended by updateSubtitleList; release and stop replace it with
     * an empty list.
     */
    private List<SkyPlayerSubtitleData> exSubtitleList;
    /**
     * Hold the last index passed to setSubtitle and setAudioTrack, not the player's own selection;
     * load sets both back to 0.
     */
    private int currentSubtitle = 0, currentAudio = 0;
    /**
     * Item most recently loaded; its index field is its position in playList, which every
     * navigation method steps from.
     */
    private SkyPlayerItem playItem;

    private SkyVideoLocal() {
        SkyLogger.d("ZC", ">ZC Local<  this  is  SkyVideoLocal");
    }

    public static SkyVideoLocal getInstance() {
        if (instance == null)
            instance = new SkyVideoLocal();
        return instance;
    }

    /**
     * Init this SkyVideo module.
     *
     * @param context
     */
    @Override
    public void init(Context context, SkyCommonListener listener) {
        this.listener = listener;
        this.context = context;
        // Restores the persisted mode if one was saved, otherwise keeps the value the field
        // already has.
        videoPlayMode = getPlayMode();
        // The subtitle lists are created here, and onPrepared, getSubtitleList and
        // updateSubtitleList use them without a null check.
        subtitleList = new LinkedList<SkyPlayerSubtitleData>();
        exSubtitleList = new LinkedList<SkyPlayerSubtitleData>();
    }

    /**
     * Get ready for play the video.
     */
    @Override
    public void run() {
        // Replaces the player held in the static SkyPlayerUtils field, so every delegating method
        // below addresses this new instance.
        SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
        // Items whose url starts with /mnt/, or any item when the OS type is not mixed, get the
        // HARDMPEG decoder; otherwise the player's default init is used. Because this class is
        // passed as the listener, the result arrives through onInitDone.
        if (PlayerApplication.director.playItem.url.startsWith("/mnt/")
                || !OSTypeChecker.isMixedOSType()) {
            SkyPlayerUtils.skyMediaPlayer.init(context, this,
                    SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG);
        } else
            SkyPlayerUtils.skyMediaPlayer.init(context, this);
    }

    /**
     * Load the input item.
     *
     * @param item
     */
    @Override
    public void load(SkyPlayerItem item) {
        // PREPARING is reported before the load call, so the listener sees this state ahead of the
        // onPrepared callback.
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PREPARING);
        SkyPlayerUtils.skyMediaPlayer.load(item.url);
        // playItem is recorded after load, and onPrepared later reads its url.
        playItem = item;
        currentSubtitle = currentAudio = 0;
    }

    @Override
    public void pause() {
        SkyPlayerUtils.skyMediaPlayer.pause();
    }

    @Override
    public void start() {
        SkyPlayerUtils.skyMediaPlayer.start();
    }

    @Override
    public void seek(int pos) {
        SkyPlayerUtils.skyMediaPlayer.seek(pos);
    }

    @Override
    public View getPlayerView() {
        return SkyPlayerUtils.skyMediaPlayer.getPlayerView();
    }

    @Override
    public void setPlayMode(SkyPlayerUtils.SkyPlayMode mode) {
        videoPlayMode = mode;
        // Stores the enum constant's name so that getPlayMode can rebuild it with valueOf.
        SkyShareData.setSharedValue("videoPlayMode", mode.toString());
    }

    @Override
    public SkyPlayerUtils.SkyPlayMode getPlayMode() {
        String mode = SkyShareData.getSharedValue("videoPlayMode");
        // An empty shared value means no mode was saved, so the field is returned. Example: after
        // setPlayMode(MODE_LOOP) the stored string "MODE_LOOP" turns back into MODE_LOOP.
        return !mode.equals("") ? SkyPlayerUtils.SkyPlayMode.valueOf(mode)
                : videoPlayMode;
    }

    @Override
    public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        SkyPlayerUtils.skyMediaPlayer.setDisplayMode(mode);
    }

    @Override
    public SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        return SkyPlayerUtils.skyMediaPlayer.getDisplayMode();
    }

    @Override
    public SkyPlayerItem checkDataBase(SkyPlayerItem item, boolean flag) {
        // Reports CHECKING and CHECKED around the controller lookup; this runs on the caller's
        // thread, which for navigation is a background thread.
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_CHECKING_DATABASE);
        SkyPlayerItem checkedItem = SkyPlayerController.getInstance()
                .checkDataBase(item, flag);
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_CHECKED_DATABASE);
        return checkedItem;
    }

    @Override
    public void writeInDataBase(SkyPlayerItem item) {
        SkyPlayerController.getInstance().writeInDataBase(item);
    }

    @Override
    public void delDataBaseRecord(SkyPlayerItem item) {
        SkyPlayerController.getInstance().delDataBaseRecord(item);
    }

    @Override
    public void delDataBaseFile() {
        SkyPlayerController.getInstance().delDataBaseFile();
    }

    @Override
    public void setVideoLayout(int w, int h, int l, int t) {
        SkyPlayerUtils.skyMediaPlayer.setVideoLayout(w, h, l, t);
    }

    @Override
    public int getVideoHeight() {
        return SkyPlayerUtils.skyMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return SkyPlayerUtils.skyMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return SkyPlayerUtils.skyMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return SkyPlayerUtils.skyMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return SkyPlayerUtils.skyMediaPlayer.getDuration();
    }

    @Override
    public boolean release(boolean isAutoLink) {
        // Both lists are replaced so that subtitles from the finished item do not carry over;
        // isAutoLink true suppresses STOPED, for example when moving on automatically.
        subtitleList = new LinkedList<SkyPlayerSubtitleData>();
        exSubtitleList = new LinkedList<SkyPlayerSubtitleData>();
        if (!isAutoLink)
            listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
        return SkyPlayerUtils.skyMediaPlayer.release();
    }

    @Override
    public boolean stop(boolean isAutoLink) {
        subtitleList = new LinkedList<SkyPlayerSubtitleData>();
        exSubtitleList = new LinkedList<SkyPlayerSubtitleData>();
        if (!isAutoLink)
            listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
        return SkyPlayerUtils.skyMediaPlayer.stop();
    }

    /**
     * An index outside playList, including a negative one or any index on an empty list, falls
     * back to the current playItem. Example: with 3 entries, index 3 returns playItem.
     */
    private SkyPlayerItem getIndexPlayerItem(int index) {
        SkyPlayerItem item;
        try {
            item = checkDataBase(playList.get(index), false);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            item = playItem;
        }
        return item;
    }

    @Override
    public void playIndexPlayerItem(final int index) {
        // The thread reference is kept in the field while the thread runs and cleared when it
        // ends; the listener is called on this background thread.
        playIndexThread = new Thread("VideoLocal    playIndexPlayerItem") {
            public void run() {
                SkyPlayerItem item = getIndexPlayerItem(index);
                listener.onExplainPlayerItemDone(item);
                playIndexThread = null;
            }
        };
        playIndexThread.start();
    }

    @Override
    public void playNextPlayerItem() {
        playNextThread = new Thread("VideoLocal    playNextPlayerItem") {
            public void run() {
                SkyPlayerItem item = null;
                switch (videoPlayMode) {
                    case MODE_SEQUENCE:
                        // index + 2 > size means the current item is the last one, so the sequence
                        // ends. Example: size 5, index 4 gives 6 > 5, and the listener receives
                        // null.
                        if (playItem == null
                                || playItem.index + 2 > playList.size())
                            break;
                        item = getIndexPlayerItem(playItem.index + 1);
                        break;

                    case MODE_RANDOM:
                        // Multiplying Math.random() by the size and truncating gives 0 to size-1;
                        // an empty list gives 0, which falls back to playItem.
                        item = getIndexPlayerItem((int) (Math.random() * playList
                                .size()));
                        break;

                    case MODE_ONE_LOOP:
                        if (playItem != null) {
                            // Clears the item's position string and hands back the same item, so
                            // the same video is loaded again.
                            playItem.position = "";
                            item = playItem;
                        }
                        break;

                    case MODE_LOOP:
                        if (playItem != null) {
                            // At the last entry the loop wraps to index 0; otherwise it moves to
                            // the next entry.
                            if (playItem.index + 2 > playList.size()) {
                                item = getIndexPlayerItem(0);
                                break;
                            }
                            item = getIndexPlayerItem(playItem.index + 1);
                        }
                        break;
                }

                // item is still null when no case chose one, for example at the end of a sequence
                // or when playItem is null, and the listener receives that null.
                listener.onExplainPlayerItemDone(item);
                playNextThread = null;
            }
        };
        playNextThread.start();
    }

    @Override
    public void playLastPlayerItem() {
        playLastThread = new Thread("VideoLocal    playLastPlayerItem") {
            public void run() {
                SkyPlayerItem item = null;
                switch (videoPlayMode) {
                    case MODE_SEQUENCE:
                        // Going backwards in sequence mode stops at index 0 and leaves item null.
                        if (playItem == null || playItem.index <= 0)
                            break;
                        item = getIndexPlayerItem(playItem.index - 1);
                        break;

                    case MODE_RANDOM:
                        item = getIndexPlayerItem((int) (Math.random() * playList
                                .size()));
                        break;

                    case MODE_ONE_LOOP:
                        if (playItem != null)
                            playItem.position = "";
                        // Here item is set outside the null check, so a null playItem is passed
                        // through as null.
                        item = playItem;
                        break;

                    case MODE_LOOP:
                        if (playItem != null) {
                            if (playItem.index <= 0) {
                                // At index 0 the loop wraps to the last entry, playList.size() -
                                // 1.
                                item = getIndexPlayerItem(playList.size() - 1);
                                break;
                            }
                            item = getIndexPlayerItem(playItem.index - 1);
                        }
                        break;
                }

                listener.onExplainPlayerItemDone(item);
                playLastThread = null;
            }
        };
        playLastThread.start();
    }

    @Override
    public SkyPlayerParameter.SkyPlayerState getPlayerState() {
        return SkyPlayerUtils.skyMediaPlayer.getPlayerState();
    }

    @Override
    public boolean switchPlayerMute(boolean isMute) {
        return SkyPlayerUtils.skyMediaPlayer.switchVideoMute(isMute);
    }

    @Override
    public void onInitDone(boolean success) {
        // Reports the result of run first, then whatever state the player is in afterwards.
        listener.onRunDone(success);
        listener.onPlayerStateChangeDone(getPlayerState());
    }

    @Override
    public void onPrepared() {
        try {
            listener.onPrepared();
            listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PREPARED);
            // The controller's external subtitle files for the url are appended to exSubtitleList,
            // which is not cleared here, only in release and stop. The first external entry is
            // then chosen, or else internal track 0. Exceptions are only printed, so the state
            // callbacks above have already been sent.
            updateSubtitleList(SkyPlayerController.getInstance()
                    .getExternalSubtitleList(playItem.url));
            if (!exSubtitleList.isEmpty())
                SkyPlayerUtils.skyMediaPlayer
                        .setExternalSubtitle(exSubtitleList.get(0).path);
            else if (!SkyPlayerUtils.skyMediaPlayer.getInternalSubtitleList()
                    .isEmpty()) {
                SkyPlayerUtils.skyMediaPlayer.setInternalSubtitle(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onInfo(SkyPlayerParameter.SkyPlayerInfo what, String extra) {
        listener.onInfo(what, extra);
    }

    @Override
    public void onError(SkyPlayerParameter.SkyPlayerError error) {
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_ERROR);
        listener.onError(error);
    }

    @Override
    public void onCompletion() {
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_COMPLETED);
        listener.onCompletion();
    }

    @Override
    public void onSeekComplete() {
        listener.onSeekComplete();
        listener.onPlayerStateChangeDone(getPlayerState());
    }

    @Override
    public boolean setAudioTrack(int index) {
        // The index is recorded before the player call, so it changes even when setAudioTrack
        // returns false.
        currentAudio = index;
        return SkyPlayerUtils.skyMediaPlayer.setAudioTrack(index);
    }

    @Override
    public List<SkyPlayerAudioData> getAudioTrackList() {
        return SkyPlayerUtils.skyMediaPlayer.getAudioTrackList();
    }

    @Override
    public SkyPlayerAudioData getCurrentAudioTrack() {
        return SkyPlayerUtils.skyMediaPlayer.getCurrentAudioTrack();
    }

    @Override
    public int getCurrentAudioIndex() {
        return currentAudio;
    }

    @Override
    public boolean setSoundChannel(SkyPlayerParameter.SkyPlayerSoundChannel sound) {
        return SkyPlayerUtils.skyMediaPlayer.setSoundChannel(sound);
    }

    @Override
    public boolean setSubtitle(int index) {
        currentSubtitle = index;
        // The index refers to the list last returned by getSubtitleList. An empty path marks an
        // internal track chosen by its id; any other path is loaded as an external file. Example:
        // one external entry and two internal tracks make index 0 the file and index 2 the second
        // internal id. The method returns true in every case.
        String path = subtitleList.get(index).path;
        if (path.equals(""))
            SkyPlayerUtils.skyMediaPlayer.setInternalSubtitle(subtitleList.get(
                    index).id);
        else
            SkyPlayerUtils.skyMediaPlayer.setExternalSubtitle(path);
        return true;
    }

    @Override
    public List<SkyPlayerSubtitleData> getSubtitleList() {
        // The same list object is cleared and refilled, so a list returned by an earlier call
        // changes too.
        subtitleList.clear();
        List<SkyPlayerSubtitleData> internalSubList = SkyPlayerUtils.skyMediaPlayer
                .getInternalSubtitleList();

        if (!exSubtitleList.isEmpty())
            for (SkyPlayerSubtitleData d : exSubtitleList) {
                subtitleList.add(d);
                SkyLogger.d("ZC", ">ZC Local<  exSubtitleList path =" + d.path);
            }
        if (internalSubList != null && !internalSubList.isEmpty()) {
            for (SkyPlayerSubtitleData d : internalSubList) {
                subtitleList.add(d);
                SkyLogger.d("ZC", ">ZC Local<  internalSubList index =" + d.id);
            }
        }
        return subtitleList;
    }

    @Override
    public int getCurrentSubtitleIndex() {
        return currentSubtitle;
    }

    @Override
    public void updateSubtitleList(List<SkyPlayerSubtitleData> list) {
        for (SkyPlayerSubtitleData data : list) {
            // The lock is taken for each element on whichever list object exSubtitleList holds at
            // that moment.
            synchronized (exSubtitleList) {
                exSubtitleList.add(data);
                SkyLogger.d("ZC", ">ZC Local<  updateExSubtitleList name ="
                        + data.name);
            }
        }
    }

    @Override
    public SkyPlayerItem getNextPlayerItem() {
        // Runs on the caller's thread and reads playItem.index directly, so it expects an item to
        // have been loaded. At the end of a sequence, playItem is returned unchanged.
        switch (videoPlayMode) {
            case MODE_SEQUENCE:
                if (playItem.index + 2 > playList.size())
                    break;
                playItem = getIndexPlayerItem(playItem.index + 1);
                break;

            case MODE_RANDOM:
                playItem = getIndexPlayerItem((int) (Math.random() * playList
                        .size()));
                break;

            case MODE_ONE_LOOP:
                playItem.position = "";
                break;

            case MODE_LOOP:
                if (playItem.index + 2 > playList.size()) {
                    playItem = getIndexPlayerItem(0);
                    break;
                }
                playItem = getIndexPlayerItem(playItem.index + 1);
                break;
        }

        return playItem;
    }

    @Override
    public SkyPlayerItem getLastPlayerItem() {
        // Mirrors getNextPlayerItem backwards: sequence mode stops at index 0, and loop mode wraps
        // to playList.size() - 1.
        switch (videoPlayMode) {
            case MODE_SEQUENCE:
                if (playItem.index <= 0)
                    break;
                playItem = getIndexPlayerItem(playItem.index - 1);
                break;

            case MODE_RANDOM:
                playItem = getIndexPlayerItem((int) (Math.random() * playList
                        .size()));
                break;

            case MODE_ONE_LOOP:
                playItem.position = "";
                break;

            case MODE_LOOP:
                if (playItem.index <= 0) {
                    playItem = getIndexPlayerItem(playList.size() - 1);
                    break;
                }
                playItem = getIndexPlayerItem(playItem.index - 1);
                break;
        }

        return playItem;
    }

    @Override
    public void setCurrentPlayItemIndex(int index) {
        // Only forwards the index to the listener; neither playItem nor the counters are changed.
        listener.onCurrentPlayItemIndex(index);
    }

    @Override
    public String getVideoDecoderType() {
        // Reads the player config entry for the key and returns its "value" string.
        return new SkyData(SkyPlayerUtils.skyMediaPlayer
                .getConfig("VIDEO_DECODER_TYPE"))
                .getString("value");
    }

    @Override
    public String getAudioDecoderType() {
        return new SkyData(SkyPlayerUtils.skyMediaPlayer
                .getConfig("AUDIO_DECODER_TYPE"))
                .getString("value");
    }
}
