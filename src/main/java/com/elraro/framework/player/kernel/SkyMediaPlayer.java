/*
 * Wraps one MediaPlayer and one SurfaceView for a module. init builds both and reports through
 * onInitDone, and load posts reset, setDataSource and prepareAsync to the main looper.
 * MediaPlayer's callbacks then move the wrapper's state to PREPARED, COMPLETED or ERROR, while
 * start, pause, stop and release set the other states. Every control method checks that state
 * first, so calls not allowed in it are dropped rather than passed on. Subtitle text comes either
 * from timed-text tracks or from an .srt file read here and polled every 200 ms, and both reach
 * the listener through onInfo with SUBTITLE_UPDATA.
 */
package com.elraro.framework.player.kernel;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerAudioData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's media player (android.media.MediaPlayer) with its view, for one module. The
 * wrapper keeps its own state and calls MediaPlayer only where that state allows the call. The
 * MediaPlayer and its callbacks live on the main looper; loads are handed to it from any thread.
 */
public class SkyMediaPlayer {
    /**
     * The layout is computed for a fixed 1920x1080 screen whatever the real display is; every size
     * from applyDisplayMode is in these units.
     */
    private static final int SCREEN_WIDTH = 1920, SCREEN_HEIGHT = 1080;
    private static final int SUBTITLE_CHECK_MS = 200;
    /**
     * The audio MIMEs that getConfig's DOLBY_TYPE answer accepts.
     */
    private static final List<String> DOLBY_MIMES = Arrays.asList(MediaFormat.MIMETYPE_AUDIO_AC3,
            MediaFormat.MIMETYPE_AUDIO_EAC3, MediaFormat.MIMETYPE_AUDIO_EAC3_JOC);
    // "hh:mm:ss,mmm --> hh:mm:ss,mmm"
    private static final Pattern SRT_TIMING = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    /**
     * Posted tasks, subtitle polling and the clearing of text all run on the main looper,
     * whichever thread made the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callbacks callbacks = new Callbacks();
    private SkyAbstractPlayerListener listener;
    private SkyPlayerParameter.SkyPlayerDecoder decoder;
    /** null before init and after release; load creates a new one then. */
    private MediaPlayer mediaPlayer;
    private SurfaceView playerView;
    private SurfaceHolder surfaceHolder;
    /**
     * volatile because load sets it on the calling thread while callbacks set it on the main
     * looper, and isPlaying and getPlayerState read it without the lock.
     */
    private volatile SkyPlayerState state = SkyPlayerState.STATE_IDLE;
    private String url;
    /**
     * open zeroes both for each url, so they read 0 until onVideoSizeChanged reports the new
     * item's size.
     */
    private int videoWidth, videoHeight;
    private SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayMode =
            SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;

    // Subtitle text, touched on the main looper only. cues is null unless an external file is on.
    private List<Cue> cues;
    /**
     * The last text sent to the listener; showText compares new text with it and sends nothing
     * when they match.
     */
    private String shownText = "";
    /**
     * Set by HIDE_SUBTITLE: polling keeps running but computes no text, and timed text is dropped.
     */
    private boolean subtitleHidden;

    /**
     * Creates the media player and the view, then reports through onInitDone. Runs on the main
     * thread.
     */
    public void init(Context context, SkyAbstractPlayerListener listener) {
        this.listener = listener;
        playerView = new SurfaceView(context);
        // The holder only arrives through surfaceCreated, so both createMediaPlayer and that
        // callback set the display, whichever of them comes second.
        playerView.getHolder().addCallback(callbacks);
        // No video size is known yet, so under AUTO this lays out the full 1920x1080.
        applyDisplayMode();
        boolean created;
        try {
            mediaPlayer = createMediaPlayer();
            created = true;
        } catch (RuntimeException e) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer init failed " + e);
            created = false;
        }
        listener.onInitDone(created);
    }

    /**
     * As init(context, listener); the decoder is reported as video decoder type when the item's
     * tracks do not tell it.
     */
    public void init(Context context, SkyAbstractPlayerListener listener,
            SkyPlayerParameter.SkyPlayerDecoder decoder) {
        // Used only as getConfig's fallback answer for VIDEO_DECODER_TYPE.
        this.decoder = decoder;
        init(context, listener);
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(callbacks);
        player.setOnCompletionListener(callbacks);
        player.setOnSeekCompleteListener(callbacks);
        player.setOnErrorListener(callbacks);
        player.setOnInfoListener(callbacks);
        player.setOnBufferingUpdateListener(callbacks);
        player.setOnVideoSizeChangedListener(callbacks);
        player.setOnTimedTextListener(callbacks);
        // When the surface already exists, the new player draws on it at once; otherwise
        // surfaceCreated attaches it later.
        if (surfaceHolder != null)
            player.setDisplay(surfaceHolder);
        return player;
    }

    /**
     * Opens url and prepares it on the main looper; onPrepared or onError follows.
     */
    public void load(final String url) {
        // PREPARING is set at once on the calling thread, so control calls made before the posted
        // task runs find the item unprepared and are dropped.
        setState(SkyPlayerState.STATE_PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cues and shown text are cleared before the new url opens, so the previous file's
                // subtitle does not stay on screen.
                cues = null;
                showText("");
                SkyPlayerParameter.SkyPlayerError error = open(url);
                // A failed open gives no MediaPlayer callback, so the error is set and reported
                // here.
                if (error != null) {
                    setState(SkyPlayerState.STATE_ERROR);
                    listener.onError(error);
                }
            }
        });
    }

    // The error to report, or null once preparing has begun.
    private synchronized SkyPlayerParameter.SkyPlayerError open(String url) {
        // Synchronized like the control methods, so reset and setDataSource never interleave with
        // start, seek or a position read from another thread.
        this.url = url;
        videoWidth = videoHeight = 0;
        try {
            if (mediaPlayer == null)
                mediaPlayer = createMediaPlayer();
            else
                mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            return null;
        } catch (IllegalArgumentException e) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer load " + url + " failed " + e);
            return SkyPlayerParameter.SkyPlayerError.NO_SUPPORT_URL;
        } catch (IOException e) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer load " + url + " failed " + e);
            return SkyPlayerParameter.SkyPlayerError.OPEN_FILE_ERROR;
        } catch (RuntimeException e) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer load " + url + " failed " + e);
            return SkyPlayerParameter.SkyPlayerError.ERROR_UNKNOWN;
        }
    }

    private void setState(SkyPlayerState state) {
        this.state = state;
        SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer state = " + state);
    }

    // The states in which the item is prepared and MediaPlayer may start, seek and tell positions.
    private boolean isPrepared() {
        return state == SkyPlayerState.STATE_PREPARED || state == SkyPlayerState.STATE_PLAYING
                || state == SkyPlayerState.STATE_PAUSED || state == SkyPlayerState.STATE_COMPLETED;
    }

    public synchronized void start() {
        // A start before onPrepared, e.g. right after load, does nothing and is not remembered, so
        // the caller must call start again once onPrepared arrives.
        if (!isPrepared())
            return;
        mediaPlayer.start();
        setState(SkyPlayerState.STATE_PLAYING);
        // Removing before posting keeps a single polling loop however often start is called.
        handler.removeCallbacks(subtitleCheck);
        handler.post(subtitleCheck);
    }

    public synchronized void pause() {
        // Pausing in any other state, including PREPARED or COMPLETED, is ignored.
        if (state != SkyPlayerState.STATE_PLAYING)
            return;
        mediaPlayer.pause();
        setState(SkyPlayerState.STATE_PAUSED);
    }

    public synchronized void seek(int ms) {
        // seekTo returns at once and onSeekComplete follows from MediaPlayer; the position is
        // passed on without clamping to the duration.
        if (isPrepared())
            mediaPlayer.seekTo(ms);
    }

    /**
     * Stops playback; a load still preparing is dropped. False when there is no media player.
     */
    public synchronized boolean stop() {
        if (mediaPlayer == null)
            return false;
        // A prepared player is stopped; one that is idle, still preparing or in error is reset
        // instead.
        if (isPrepared())
            mediaPlayer.stop();
        else
            mediaPlayer.reset();
        setState(SkyPlayerState.STATE_STOPED);
        // Posted because cues and shownText are only touched on the main looper.
        handler.post(clearSubtitle);
        return true;
    }

    /**
     * Releases the media player; the next load creates a new one. False when there is none.
     */
    public synchronized boolean release() {
        if (mediaPlayer == null)
            return false;
        mediaPlayer.release();
        // null tells open to create a new player, and makes stop, release and setVolume return
        // false until then.
        mediaPlayer = null;
        setState(SkyPlayerState.STATE_STOPED);
        handler.post(clearSubtitle);
        return true;
    }

    public boolean isPlaying() {
        return state == SkyPlayerState.STATE_PLAYING;
    }

    /** Position in ms; -1 while nothing is prepared. */
    public synchronized int getCurrentPosition() {
        // The state check and the call run under one lock, so release cannot null the player
        // between them.
        return isPrepared() ? mediaPlayer.getCurrentPosition() : -1;
    }

    /** Length in ms; 0 while nothing is prepared. */
    public synchronized int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    public SkyPlayerState getPlayerState() {
        return state;
    }

    public View getPlayerView() {
        return playerView;
    }

    /**
     * Places the view: size width x height at left, top of its FrameLayout.
     */
    public void setVideoLayout(final int width, final int height, final int left, final int top) {
        // Posted because view layout may only be changed on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = left;
                params.topMargin = top;
                playerView.setLayoutParams(params);
            }
        });
    }

    public void setDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        displayMode = mode;
        applyDisplayMode();
    }

    public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        return displayMode;
    }

    // AUTO fits the video's own aspect into the screen (the whole screen until its size is known),
    // 16:9 fills the screen, 4:3 is centred at full height.
    private void applyDisplayMode() {
        switch (displayMode) {
            case SKY_CFG_TV_DISPLAY_MODE_16_9:
                setVideoLayout(SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0);
                break;
            case SKY_CFG_TV_DISPLAY_MODE_4_3:
                // For 4:3 the width is 1080 * 4 / 3 = 1440, and the left margin is (1920 - 1440) /
                // 2 = 240.
                int width = SCREEN_HEIGHT * 4 / 3;
                setVideoLayout(width, SCREEN_HEIGHT, (SCREEN_WIDTH - width) / 2, 0);
                break;
            default:
                if (videoWidth <= 0 || videoHeight <= 0) {
                    setVideoLayout(SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0);
                } else if (videoWidth * SCREEN_HEIGHT >= videoHeight * SCREEN_WIDTH) {
                    int h = SCREEN_WIDTH * videoHeight / videoWidth;
                    setVideoLayout(SCREEN_WIDTH, h, 0, (SCREEN_HEIGHT - h) / 2);
                } else {
                    // A taller video such as 720x576 gives 576*1920 = 1105920 > 720*1080 = 777600,
                    // so the height stays 1080, the width is 1080*720/576 = 1350 and the left
                    // margin is (1920-1350)/2 = 285.
                    int w = SCREEN_HEIGHT * videoWidth / videoHeight;
                    setVideoLayout(w, SCREEN_HEIGHT, (SCREEN_WIDTH - w) / 2, 0);
                }
                break;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    // The prepared item's tracks; none before prepare or where the player gives no track info.
    private synchronized MediaPlayer.TrackInfo[] getTracks() {
        if (isPrepared()) {
            try {
                // A RuntimeException from getTrackInfo is logged and read as no tracks, so the
                // list methods return empty lists instead of throwing.
                return mediaPlayer.getTrackInfo();
            } catch (RuntimeException e) {
                SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer no track info " + e);
            }
        }
        return new MediaPlayer.TrackInfo[0];
    }

    /**
     * The audio tracks, named by order and language, e.g. "Track 1 (eng)".
     */
    public List<SkyPlayerAudioData> getAudioTrackList() {
        List<SkyPlayerAudioData> list = new ArrayList<SkyPlayerAudioData>();
        MediaPlayer.TrackInfo[] tracks = getTracks();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                list.add(new SkyPlayerAudioData(i, "Track " + (list.size() + 1) + " ("
                        + tracks[i].getLanguage() + ")"));
        }
        return list;
    }

    /** The selected audio track; null when it is none of the listed ones. */
    public synchronized SkyPlayerAudioData getCurrentAudioTrack() {
        List<SkyPlayerAudioData> list = getAudioTrackList();
        if (list.isEmpty())
            return null;
        // A non-empty list means the item is prepared, so mediaPlayer is set. getSelectedTrack
        // uses the same full-list numbering as the stored indexes, so they compare directly.
        int selected = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        for (SkyPlayerAudioData data : list) {
            if (data.index == selected)
                return data;
        }
        return null;
    }

    /**
     * Selects the index-th audio track; false when there is no such track or the player refuses.
     */
    public boolean setAudioTrack(int index) {
        List<SkyPlayerAudioData> list = getAudioTrackList();
        // index counts within the audio list, e.g. 0 for "Track 1", and is turned here into the
        // full track index that selectTrack needs.
        return index >= 0 && index < list.size() && selectTrack(list.get(index).index);
    }

    private synchronized boolean selectTrack(int track) {
        if (!isPrepared())
            return false;
        try {
            // A RuntimeException from selectTrack, thrown when MediaPlayer refuses the track,
            // becomes false.
            mediaPlayer.selectTrack(track);
            return true;
        } catch (RuntimeException e) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer selectTrack " + track + " failed " + e);
            return false;
        }
    }

    /**
     * The timed-text tracks, whose text reaches the listener, e.g. "Subtitle 1 (eng)".
     */
    public List<SkyPlayerSubtitleData> getInternalSubtitleList() {
        List<SkyPlayerSubtitleData> list = new ArrayList<SkyPlayerSubtitleData>();
        MediaPlayer.TrackInfo[] tracks = getTracks();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
                list.add(new SkyPlayerSubtitleData("", i, "Subtitle " + (list.size() + 1) + " ("
                        + tracks[i].getLanguage() + ")"));
        }
        return list;
    }

    /**
     * Shows the internal subtitle track id in place of an external file.
     */
    public void setInternalSubtitle(final int id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dropping the cues ends polling at its next run and lets onTimedText show the
                // track's text again.
                cues = null;
                showText("");
                // id is the full track index from getInternalSubtitleList; a refusal only returns
                // false here, with nothing reported.
                selectTrack(id);
            }
        });
    }

    /**
     * Shows the subtitle file at path. The device's timed-text engine is native, so the file is
     * read here: SubRip (.srt) gives cues, other formats none.
     */
    public void setExternalSubtitle(String path) {
        // The file is read on the calling thread before posting, so reading does not hold up the
        // main looper.
        final List<Cue> fileCues = readSubRip(path);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cues = fileCues;
                showText("");
                // Restarting keeps a single poll; if the player is not playing, it ends at its
                // first run and start posts it again.
                handler.removeCallbacks(subtitleCheck);
                handler.post(subtitleCheck);
            }
        });
    }

    private static List<Cue> readSubRip(String path) {
        List<Cue> list = new ArrayList<Cue>();
        // Any other extension gives an empty list: the file is taken, but no text ever shows.
        if (!path.toLowerCase(Locale.ROOT).endsWith(".srt"))
            return list;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Index lines are passed over; a timing line starts a cue, whose text runs to a
                // blank line.
                Matcher timing = SRT_TIMING.matcher(line);
                // find rather than matches, so a timing line with trailing text after the end time
                // still counts.
                if (!timing.find())
                    continue;
                StringBuilder text = new StringBuilder();
                // The cue's text runs to the first blank line or the end of the file, with its
                // lines joined by '\n'.
                while ((line = in.readLine()) != null && !line.trim().isEmpty()) {
                    if (text.length() > 0)
                        text.append('\n');
                    text.append(line);
                }
                // A timing line with no text still makes a cue, with empty text.
                list.add(new Cue(toMs(timing, 1), toMs(timing, 5), text.toString()));
            }
        } catch (IOException e) {
            // A file that cannot be opened or read gives the cues read so far, possibly none.
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer subtitle " + path + " unreadable " + e);
        }
        return list;
    }

    // The time of the four groups from group first on (hours, minutes, seconds, ms), in ms.
    private static int toMs(Matcher timing, int first) {
        // For 01:02:03,456 this is ((1*60 + 2)*60 + 3)*1000 + 456 = 3723456 ms.
        return ((Integer.parseInt(timing.group(first)) * 60
                + Integer.parseInt(timing.group(first + 1))) * 60
                + Integer.parseInt(timing.group(first + 2))) * 1000
                + Integer.parseInt(timing.group(first + 3));
    }

    // Every 200 ms while playing an external file: the text of the cue at the position.
    private final Runnable subtitleCheck = new Runnable() {
        @Override
        public void run() {
            // The loop ends without reposting when no external file is on or the player is not
            // PLAYING; start and setExternalSubtitle post it again.
            if (cues == null || state != SkyPlayerState.STATE_PLAYING)
                return;
            if (!subtitleHidden) {
                // Cues are scanned in file order and the first whose start <= position < end wins;
                // at exactly its end, the next cue or "" shows.
                int position = getCurrentPosition();
                String text = "";
                for (Cue cue : cues) {
                    if (cue.start <= position && position < cue.end) {
                        text = cue.text;
                        break;
                    }
                }
                showText(text);
            }
            // While text is hidden the loop keeps its rhythm, so SHOW_SUBTITLE takes effect within
            // 200 ms without a new post.
            handler.postDelayed(this, SUBTITLE_CHECK_MS);
        }
    };

    private final Runnable clearSubtitle = new Runnable() {
        @Override
        public void run() {
            cues = null;
            showText("");
        }
    };

    // Tells the listener when the text shown changes.
    private void showText(String text) {
        // Sending only on change keeps the 200 ms polling from repeating the same text.
        if (text.equals(shownText))
            return;
        shownText = text;
        listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.SUBTITLE_UPDATA, text);
    }

    /** Mutes or unmutes; false when there is no media player to set. */
    public boolean switchVideoMute(boolean isMute) {
        // Mute sets both channels to 0 and unmute both to 1, which also undoes a one-channel
        // choice made by setSoundChannel.
        float volume = isMute ? 0f : 1f;
        return setVolume(volume, volume);
    }

    /** Plays both channels or only the left or right one. */
    public boolean setSoundChannel(SkyPlayerParameter.SkyPlayerSoundChannel channel) {
        // RIGHT silences the left channel and LEFT silences the right one; any other value plays
        // both at 1.
        return setVolume(channel == SkyPlayerParameter.SkyPlayerSoundChannel.RIGHT ? 0f : 1f,
                channel == SkyPlayerParameter.SkyPlayerSoundChannel.LEFT ? 0f : 1f);
    }

    private synchronized boolean setVolume(float left, float right) {
        // Refused with no player, and in ERROR, where MediaPlayer does not accept setVolume.
        if (mediaPlayer == null || state == SkyPlayerState.STATE_ERROR)
            return false;
        mediaPlayer.setVolume(left, right);
        return true;
    }

    /**
     * A SkyData whose "value" answers key: VIDEO_DECODER_TYPE and AUDIO_DECODER_TYPE give the MIME
     * of the item's first video or audio track (else the decoder given to init, or "null"),
     * DOLBY_TYPE the audio MIME when it is a Dolby one, else "null".
     */
    public byte[] getConfig(String key) {
        String value;
        if (key.equals("VIDEO_DECODER_TYPE")) {
            value = getTrackMime("video/");
            if (value == null)
                value = String.valueOf(decoder);
        } else if (key.equals("AUDIO_DECODER_TYPE")) {
            // String.valueOf turns a missing audio MIME into the text "null"; a null decoder above
            // reads as "null" the same way.
            value = String.valueOf(getTrackMime("audio/"));
        } else {
            // Every key other than the two decoder keys is answered as DOLBY_TYPE; contains(null)
            // is false, so an item with no audio track gives "null".
            String mime = getTrackMime("audio/");
            value = DOLBY_MIMES.contains(mime) ? mime : "null";
        }
        SkyData data = new SkyData();
        data.add("value", value);
        return data.toBytes();
    }

    // MIME of the loaded item's first track of that kind, or null. MediaPlayer's track info gives
    // no format for audio and video tracks, so the file is read with a MediaExtractor.
    private String getTrackMime(String kind) {
        // A new extractor opens the url on every call, so each getConfig reads the file again;
        // finally releases it whether or not a track is found.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(url);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(kind))
                    return mime;
            }
        } catch (IOException | RuntimeException e) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer no track format " + e);
        } finally {
            extractor.release();
        }
        return null;
    }

    /**
     * HIDE_SUBTITLE stops the subtitle text (sending "" once), SHOW_SUBTITLE resumes it. Runs on
     * the main thread.
     */
    public void setConfig(String config) {
        if (config.equals("HIDE_SUBTITLE")) {
            subtitleHidden = true;
            // shownText is reset so that, after SHOW_SUBTITLE, the next cue is sent even if its
            // text equals what was showing before hiding.
            shownText = "";
            listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.SUBTITLE_UPDATA, "");
        } else if (config.equals("SHOW_SUBTITLE")) {
            // Timed text returns with the next onTimedText, and file cues return at the next poll
            // while playing.
            subtitleHidden = false;
        }
    }

    // MediaPlayer's error codes: the detail usually comes in extra, with what unknown.
    private static SkyPlayerParameter.SkyPlayerError toError(int what, int extra) {
        // extra is tried first, then what: e.g. what MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO
        // gives ERROR_IO, and when neither is a known code the result is ERROR_UNKNOWN.
        for (int code : new int[] {extra, what}) {
            switch (code) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    return SkyPlayerParameter.SkyPlayerError.ERROR_IO;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    return SkyPlayerParameter.SkyPlayerError.ERROR_DECODE;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    return SkyPlayerParameter.SkyPlayerError.ERROR_CANNOT_CONNECT;
                default:
                    break;
            }
        }
        return SkyPlayerParameter.SkyPlayerError.ERROR_UNKNOWN;
    }

    /**
     * One SubRip entry, shown from start inclusive to end exclusive, both in ms.
     */
    private static final class Cue {
        final int start, end;
        final String text;

        Cue(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    // MediaPlayer's and the surface's callbacks, all on the main looper.
    private final class Callbacks implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnTimedTextListener, SurfaceHolder.Callback {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // isPrepared holds from here on, so start, seek and position reads now reach
            // MediaPlayer.
            setState(SkyPlayerState.STATE_PREPARED);
            listener.onPrepared();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // COMPLETED still counts as prepared, so start and seek work; polling stops because
            // the state is no longer PLAYING.
            setState(SkyPlayerState.STATE_COMPLETED);
            listener.onCompletion();
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            listener.onSeekComplete();
        }

        // Handled here, so MediaPlayer does not report a completion after it.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            SkyLogger.d("ZC", ">ZC Local<  SkyMediaPlayer error what = " + what + " extra = " + extra);
            // ERROR is outside isPrepared and refused by setVolume; only load, stop or release
            // move the state on from it.
            setState(SkyPlayerState.STATE_ERROR);
            listener.onError(toError(what, extra));
            return true;
        }

        // A track the device cannot decode is skipped while the other plays on.
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_NOT_PLAYING:
                    listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.NO_SUPPORT_VIDEO_DECODE,
                            String.valueOf(extra));
                    // These two are marked handled; any other info code returns false and reaches
                    // no listener.
                    return true;
                case MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING:
                    listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.NO_SUPPORT_AUDIO_DECODE,
                            String.valueOf(extra));
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            listener.onBufferingUpdate(percent);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            // The layout is recomputed from the new size: under AUTO this fits the picture, while
            // 16:9 and 4:3 give the same layout again.
            applyDisplayMode();
        }

        // Text of an internal track; ignored while an external file is shown or text is hidden.
        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            // A null TimedText, or one without text, clears the shown line.
            String s = text == null ? null : text.getText();
            if (cues == null && !subtitleHidden)
                showText(s == null ? "" : s);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Locked against release and open on other threads, so the holder is set on the player
            // that stays.
            synchronized (SkyMediaPlayer.this) {
                surfaceHolder = holder;
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            synchronized (SkyMediaPlayer.this) {
                // The holder is forgotten so that a player created later does not draw on a
                // destroyed surface.
                surfaceHolder = null;
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(null);
            }
        }
    }
}
