/*
 * Handles player control commands: pause, start, toggle, seek, stop, previous and next item, and
 * release. init registers one handler per command name through regFunction, so these commands
 * exist only after init has run; SkyPlayerHandler.init does this. Most handlers follow the same
 * pattern: post a pause-overlay message to SkyPlayerUtil's UIHandler, drive the player through
 * SkyPlayer's common API, then broadcast the new state through SkyPlayerCmdSendData. The static
 * helpers read and write shared flags in PlayerApplication (key-enable flags, STOP_END,
 * IS_STOP_API) and its director's state.
 */
package com.elraro.player.cmdhandler.module;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;

/**
 * 控制播放命令
 * 
 */
public class SkyPlayerCmdControlModule extends SkyPlayerCmdModual
{

    private static SkyPlayerCmdControlModule instance;

    /**
     * Lazily created singleton; SkyPlayerHandler.init initializes and registers this same
     * instance.
     */
    public static SkyPlayerCmdControlModule getInstance()
    {
        if (instance == null)
            instance = new SkyPlayerCmdControlModule();
        return instance;
    }

    /**
     * Each handler is keyed by the toString of a ControlEnum constant. Every handler returns null
     * except release, which returns encoded SkyData.
     */
    @Override
    public void init()
    {
        //
        // control function
        //
        regFunction(SkyPlayerCmd.ControlEnum.pause.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                // The player is paused before STATE_PAUSED is broadcast, so listeners hear the
                // state only after the pause call has returned.
                PlayerUIControl.getInstance().showPlayStatus();
                Message message = new Message();
                message.what = SkyPlayerUtil.SHOW_VIDEO_PAUSE_VIEW;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                SkyPlayer.getInstance().getCommonApi().pause();
                SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.play_last.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                playLast();
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.play_next.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                playNext();
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.release.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                SkyData result = new SkyData();
                // The result of release(false) is stored under "value" and encoded to bytes;
                // onHandler passes these bytes back to the caller.
                result.add("value", SkyPlayer.getInstance().getCommonApi().release(false));
                return result.toBytes();
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.seek.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                // The payload must be SkyData bytes with an int "value" in milliseconds. For
                // example, value 30000 seeks to 30 s, provided the duration is known.
                seek(new SkyData(data).getInt("value"));
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.start.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                // This mirrors pause in reverse: the overlay is hidden and the status UI cleared
                // before playback starts and STATE_PLAYING is broadcast.
                Message message = new Message();
                message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                PlayerUIControl.getInstance().hidePlayStatus();
                SkyPlayer.getInstance().getCommonApi().start();
                SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.switch_start_pause.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                switchStartPause();
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.stop.toString(), new SkyPlayerCmdFunction() {

            @Override
            public byte[] config(byte[] data)
            {
                // STOP_END is cleared before stop() posts its message, so the loop waits for this
                // stop to finish and not for a flag left set by an earlier one.
                PlayerApplication.STOP_END = false;
                stop();
                // wait until the player reports that stopping has finished
                while (!PlayerApplication.STOP_END)
                {
                    // The loop polls every 300 ms and blocks the calling thread until other code
                    // sets STOP_END to true. An interrupt is only printed, and polling goes on.
                    SkyLogger.d("ZC", ">ZC Local<" + " " + "this is local player stopping start");
                    try
                    {
                        Thread.sleep(300);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                SkyLogger.d("ZC", ">ZC Local<" + " " + "this is local player stopping end");
                return null;
            }
        });
    }

    // switch the statuts of play and pause
    public static void switchStartPause()
    {
        // The method does nothing when ENABLE_SHOW_UI is false.
        if (PlayerApplication.ENABLE_SHOW_UI)
        {
            // When the director allows a restart, the position goes back to 0 and fiveStartPlay is
            // cleared, with no play/pause toggle.
            if (!PlayerApplication.director.canRestartPlay())
            {
                // The current playing state picks the direction: a playing video is paused and a
                // stopped or paused one is started, each with its matching overlay message and
                // broadcast.
                if (SkyPlayer.getInstance().getCommonApi().isPlaying())
                {
                    PlayerUIControl.getInstance().showPlayStatus();
                    Message message = new Message();
                    message.what = SkyPlayerUtil.SHOW_VIDEO_PAUSE_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                    SkyPlayer.getInstance().getCommonApi().pause();
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
                }
                else
                {
                    Message message = new Message();
                    message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                    PlayerUIControl.getInstance().hidePlayStatus();
                    SkyPlayer.getInstance().getCommonApi().start();
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                }
            }
            else
            {
                SkyPlayer.getInstance().getCommonApi().seek(0);
                PlayerApplication.director.fiveStartPlay = false;
            }
        }
    }

    // seek to the given position, resuming playback if paused
    public static void seek(int msec)
    {
        // seek
        if (SkyPlayerDirector.duration > 0)
        {
            // Seeks are ignored while SkyPlayerDirector.duration is not positive. A paused player
            // is resumed and STATE_PLAYING is broadcast before the seek, so a seek always leaves
            // playback running.
            if (!SkyPlayer.getInstance().getCommonApi().isPlaying())
            {
                Message message = new Message();
                message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                SkyPlayer.getInstance().getCommonApi().start();
                SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
            }
            SkyLogger.d("ZC", ">ZC Local<" + "  SkyPlayerCmdControlModule  seek =" + msec);
            SkyPlayer.getInstance().getCommonApi().seek(msec);
            PlayerUIControl.getInstance().showPlayStatus();
        }
    }

    // stop playing
    public static void stop()
    {
        // IS_STOP_API is set before the STOP message is posted. The handler of that message does
        // the real stop on the UIHandler's thread.
        PlayerApplication.IS_STOP_API = true;

        Message msg = new Message();
        msg.what = SkyPlayerUtil.STOP;
        msg.obj = new SkyStopData(true, false, false);
        SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
    }

    // playLast
    public static void playLast()
    {
        // The left-key flag gates this call. The right-key flag is cleared for the switch and is
        // restored here only in the boundary case.
        if (PlayerApplication.ENABLE_LEFT_KEY_DOWN)
        {
            PlayerApplication.ENABLE_RIGHT_KEY_DOWN = false;
            // Example: when the current item has index 0 in MODE_SEQUENCE, only a MOVIE_START
            // toast shows and nothing is replayed. Other modes go on to getLastPlayerItem.
            if (PlayerApplication.director.playItem.index == 0 && SkyPlayer.getInstance().getCommonApi().getPlayMode() == SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE)
            {
                PlayerUIControl.getInstance().showMiniToast("MOVIE_START");
                PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
            }
            else
            {
                if (!SkyPlayer.getInstance().getCommonApi().isPlaying())
                {
                    Message message = new Message();
                    message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                    SkyPlayer.getInstance().getCommonApi().start();
                }
                // The target item is fetched before release. Then progress is written to the video
                // database, the timer task is stopped, the player is released, and the item is
                // played by its index.
                SkyPlayerItem item = SkyPlayer.getInstance().getCommonApi().getLastPlayerItem();
                PlayerApplication.director.writeInVideoDataBase();
                PlayerApplication.director.stopTimeTask();
                SkyPlayer.getInstance().getCommonApi().release(false);
                SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(item.index);
            }
        }
    }

    // playNext
    public static void playNext()
    {
        if (PlayerApplication.ENABLE_RIGHT_KEY_DOWN)
        {
            PlayerApplication.ENABLE_LEFT_KEY_DOWN = false;
            // Example: with 5 items and current index 4, 4 + 1 == 5, so in MODE_SEQUENCE only a
            // MOVIE_END toast shows. Other modes go on to getNextPlayerItem.
            if (PlayerApplication.director.playItem.index + 1 == SkyPlayer.getInstance().getCommonApi().getPlayList().size() && SkyPlayer.getInstance().getCommonApi().getPlayMode() == SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE)
            {
                PlayerUIControl.getInstance().showMiniToast("MOVIE_END");
                PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
            }
            else
            {
                if (!SkyPlayer.getInstance().getCommonApi().isPlaying())
                {
                    Message message = new Message();
                    message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                    SkyPlayer.getInstance().getCommonApi().start();
                }
                // This uses the same order as playLast: fetch the item, save progress, stop the
                // timer, release, then play by index.
                SkyPlayerItem item = SkyPlayer.getInstance().getCommonApi().getNextPlayerItem();
                PlayerApplication.director.writeInVideoDataBase();
                PlayerApplication.director.stopTimeTask();
                SkyPlayer.getInstance().getCommonApi().release(false);
                SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(item.index);
            }
        }
    }
}
