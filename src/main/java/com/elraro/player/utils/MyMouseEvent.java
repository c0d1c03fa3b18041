/*
 * Turns touchpad gestures into player actions. A horizontal drag becomes a seek relative to the
 * current position, a vertical drag changes TV volume through the system config service, and a
 * click is replayed as a center key press. Before either seek direction, paused playback is
 * resumed: the pause overlay is hidden through SkyPlayerUtil's UI handler, the player is started,
 * and the playing state is broadcast. The position and duration come from SkyPlayerDirector, and
 * the singleton is created lazily on the first getInstance call.
 */
package com.elraro.player.utils;

import android.os.Message;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.android.AnalysisMouseEvent;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCRangeSetData;

public class MyMouseEvent extends AnalysisMouseEvent {

	private static MyMouseEvent instance = null;

	public static MyMouseEvent getInstance() {
		if (instance == null) {
			instance = new MyMouseEvent();
		}
		return instance;
	}

	@Override
	public void onHorizontal(int offset) {
		int value = 0;
		if (offset < 0) {
			// The drag length as a fraction of screen width is scaled to the whole duration. For
			// example, with width 1920, duration 600000 and offset -480, the fraction is 0.25 and
			// value is 150000 backward.
			value = (int) ((((float) -offset / SkySystemUtil
					.getDisplayWidth(PlayerApplication.context))) * SkyPlayerDirector.duration);
			PlayerUIControl.getInstance().showPlayStatus();
			// Seeking while paused restarts playback, so the pause overlay is removed first and
			// other components are told the state is now playing.
			if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
				Message message = new Message();
				message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				SkyPlayer.getInstance().getCommonApi().start();
				SkyPlayerCmdSendData
						.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
			}
			// This clamps a backward seek to 0, so a large drag near the start never produces a
			// negative position.
			if ((SkyPlayerDirector.position - value) < 0) {
				SkyPlayer.getInstance().getCommonApi().seek(0);
			} else {
				SkyPlayer
						.getInstance()
						.getCommonApi()
						.seek(SkyPlayerDirector.position
								- value);
			}
		} else if (offset > 0) {
			// This uses the same scaling as the backward case, with the positive offset added to
			// the position.
			value = (int) ((((float) offset / SkySystemUtil
					.getDisplayWidth(PlayerApplication.context))) * SkyPlayerDirector.duration);
			PlayerUIControl.getInstance().showPlayStatus();
			if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
				Message message = new Message();
				message.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				SkyPlayer.getInstance().getCommonApi().start();
				SkyPlayerCmdSendData
						.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
				
			}
			SkyPlayer.getInstance().getCommonApi()
					.seek(SkyPlayerDirector.position + value);
		}
		SkyLogger.d("ZC", ">ZC Local<  MyMouseEvent  onHorizontal value offset ="+value+","+offset);
	}

	@Override
	public void onVertical(int offset) {
		int value = 0;
		if (offset < 0) {
			// The vertical offset is used unscaled: each unit of offset changes the volume by one
			// step.
			value = -offset;
			TCRangeSetData rangeSetData = (TCRangeSetData) TCSystemService
					.getInstance(PlayerApplication.listener).getSetData(
							"SKY_CFG_TV_VOLUME");
			if (rangeSetData != null) {
				// A fresh data object carries only the setting name and the new current value. For
				// example, if the current volume is 5 and the drag is 8, the value is floored to
				// 0.
				TCRangeSetData newRangeSetData = new TCRangeSetData();
				if ((rangeSetData.getCurrent() - value) < 0) {
					newRangeSetData.setCurrent(0);
				} else
					newRangeSetData
							.setCurrent(rangeSetData.getCurrent() - value);
				newRangeSetData.setName("SKY_CFG_TV_VOLUME");
				TCSystemService
						.getInstance(PlayerApplication.listener)
						.setConfigWithMinitoast(newRangeSetData);
			}
		} else if (offset > 0) {
			value = offset;
			TCRangeSetData rangeSetData = (TCRangeSetData) TCSystemService
					.getInstance(PlayerApplication.listener).getSetData(
							"SKY_CFG_TV_VOLUME");
			if (rangeSetData != null) {
				TCRangeSetData newRangeSetData = new TCRangeSetData();
				newRangeSetData.setCurrent(rangeSetData.getCurrent() + value);
				newRangeSetData.setName("SKY_CFG_TV_VOLUME");
				TCSystemService
						.getInstance(PlayerApplication.listener)
						.setConfigWithMinitoast(newRangeSetData);
			}
		}
		SkyLogger.d("ZC", ">ZC Local<  MyMouseEvent onVertical value offset ="+value+","+offset);
	}

	@Override
	public void onClick() {
		SkyLogger.d("ZC", ">ZC Local<  MyMouseEvent onClick ");
		// The click is forwarded to the player activity as a DPAD_CENTER key down, so it follows
		// the same path as a remote-control confirm.
		PlayerApplication.AppPlayer.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(-1,-1));
	}
}
