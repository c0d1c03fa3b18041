/*
 * Base for playback directors. It holds the current playItem and runs a one-thread scheduled task
 * that polls the player every second. The task stores duration and position in static fields,
 * which PlayerUIControl reads. It calls breakpointPlay once, on the first valid position, and
 * forwards each position to the seek bar. startupTimeTask needs playItem set first, and
 * stopTimeTask ends the polling. The list and seek-bar listener callbacks are forwarded to the
 * command modules and the application.
 */
package com.elraro.player.framework;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.listener.SkyPlayerUIListener;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.ui.view.SkyPlayerShowViewUtils;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.system.data.TCEnumSetData;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SkyPlayerDirector implements SkyPlayerUIListener, SeekBarSeekListener {

	protected boolean explainDone = false;
	protected TCEnumSetData enumSetData;
	protected Thread loadThread;

	private ScheduledThreadPoolExecutor timeTaskExecutor = null;
	public boolean fiveStartPlay = false;

	/**
	 * These static fields are shared by all directors. A duration of 0 or less means unknown, and
	 * the timer re-queries it each tick until it is positive.
	 */
	public static int duration = 0;
	public static int position = 0;
	public static int prePosition = -1;
	public static int movieEndPos = 0;
	private boolean firstFlag = true;
	private boolean needBreakpointPlay = true;
	public boolean mMFirstFlag = true;

	protected void startupTimeTask() {
		SkyLogger.d("ZC", ">ZC Local<   =================startupTimeTask ");
		position = 0;
		firstFlag = true;
		needBreakpointPlay = true;
		mMFirstFlag = true;
		duration = 0;
		// playItem must be non-null here, because its name is read directly.
		PlayerUIControl.getInstance().initPlayStatus(playItem.name, 0, 0, 0, PlayerApplication.type);
		SkyPlayerShowViewUtils.getInstance().initStatusSeekbarListener(this);
		startupAsyncTask();
	}

	// polls duration and position once per second
	private void startupAsyncTask() {
		timeTaskExecutor = new ScheduledThreadPoolExecutor(1);
		// The first tick runs at once, then every 1000 ms at a fixed rate.
		timeTaskExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// Once stopTimeTask has cleared the field, later ticks do nothing.
				if (timeTaskExecutor != null) {
					if (duration <= 0) {
						duration = SkyPlayer.getInstance().getCommonApi().getDuration();
						playItem.duration = String.valueOf(duration);
						SkyLogger.d("ZC", ">ZC Local<     TimeTask duration = " + duration);
					}

					position = SkyPlayer.getInstance().getCommonApi().getCurrentPosition();
					// A negative position means the player has no position yet. breakpointPlay
					// fires only on the first non-negative reading after startup.
					if (position >= 0) {
						if (needBreakpointPlay) {
							needBreakpointPlay = false;
							breakpointPlay();
						}
						PlayerUIControl.getInstance().updatePlayStatus(position, duration, 0);
					}
				}
			}
		}, 0, 1000, TimeUnit.MILLISECONDS);
	}

	/**
	 * HIDE_VIDEO_PAUSE_VIEW and HIDE_SUBTITLE_VIEW (the latter only for local video) are posted
	 * before the executor is shut down.
	 * shutdownNow interrupts a tick that is still running.
	 */
	public synchronized void stopTimeTask() {
		if (timeTaskExecutor != null) {
			Message message = new Message();
			message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);

			if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_LOCAL) {
				Message msg = new Message();
				msg.what = SkyPlayerUtil.HIDE_SUBTITLE_VIEW;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			}

			timeTaskExecutor.shutdownNow();
			timeTaskExecutor = null;
			duration = 0;
			SkyLogger.d("ZC", ">ZC Local<   ====================stopTimeTask");
		}
	}

	// -----**-------------5秒重新播放逻辑 start------*--
	public boolean canRestartPlay() {
		boolean needPlay = false;
		// The saved position is in milliseconds. For a saved 60000, a position of 63000 gives
		// true; a position of 65000 gives false and clears fiveStartPlay, so later calls stay
		// false until the flag is set again.
		if (fiveStartPlay && !this.playItem.position.equals("") && (position < Integer.parseInt(this.playItem.position) + 5000)) {
			needPlay = true;
		} else {
			fiveStartPlay = false;
		}
		return needPlay;
	}

	// -----**-------------5秒重新播放逻辑 stop------*--

	public void setCurrentMemoryPosition() {
		this.playItem.position = String.valueOf(position);
	}

	public void writeInVideoDataBase() {
		this.playItem.position = String.valueOf(position);
		// The position string is updated every time, but the database write happens only when both
		// position and duration are positive.
		if ((position > 0) && (duration > 0)) {
			SkyPlayer.getInstance().getVideoLocalApi().writeInDataBase(playItem);
		}
	}

	// -------------event-----------
	@Override
	public void update(int page) {
		
	}

	@Override
	public void enter(int index) {
		SkyPlayerCmdSetFunctionModule.setPlayerList(index);
	}

	@Override
	public void setToPosition(int pos) {
		SkyPlayerCmdControlModule.seek(pos);
	}

	@Override
	public void onSeekBarKeyDown(int keyCode) {
		PlayerApplication.getInstance().onKeyDown(keyCode);
	}

	public SkyPlayerItem playItem;

	public abstract void init(List<SkyPlayerItem> list);

	public abstract void breakpointPlay();

	public abstract boolean onKeyDown(int keyCode);
}
