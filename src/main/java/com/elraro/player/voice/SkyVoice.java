/*
 * Bridges voice commands from the Xiri scene to the player. onQuery publishes the words the scene
 * should recognise, and onExecute takes each recognised intent, checks that it belongs to
 * playerScene, and dispatches on its _command and _action extras. Playback actions read the shared
 * static position and duration in SkyPlayerDirector, drive the SkyPlayer common API, post
 * pause-view messages to the UI handler and broadcast the new state. Episode actions save progress
 * and switch items. Replies go through the Feedback object; init must run before commands arrive,
 * and stop releases the scene.
 */
package com.elraro.player.voice;

import android.content.Intent;
import android.os.Message;

import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.paster.util.JsonUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;

import java.util.HashMap;

import org.json.JSONException;

public class SkyVoice implements ISceneListener {
	private static SkyVoice instance = null;
	private Scene mScene;
	private Feedback mFeedback;

	/**
	 * Creates the instance lazily on first call; the constructor needs PlayerApplication.context
	 * to be available, since Scene and Feedback are built from it.
	 */
	public static SkyVoice getInstance() {
		if (instance == null)
			instance = new SkyVoice();
		return instance;
	}

	private SkyVoice() {
		mScene = new Scene(PlayerApplication.context);
		mFeedback = new Feedback(PlayerApplication.context);
	}

	@Override
	public void onExecute(Intent intent) {
		// Opened for every incoming intent, even those for other scenes or unknown commands,
		// before any feedback call below.
		mFeedback.begin(intent); // 调用此方法
		// 根据解析的指令实现相关的逻辑处理 以及执行虚拟按键
		if (intent.hasExtra("_scene")
				&& intent.getStringExtra("_scene").equals("playerScene")) {
			if (intent.hasExtra("_command")) {
				String command = intent.getStringExtra("_command");
				SkyLogger.d("ZC",">ZC Local< SkyVoice " + " onExecute command =" + command);
				// 预装APP语音指令
				if ("play".equals(command)) {
					String action = intent.getStringExtra("_action");
					SkyLogger.d("ZC",">ZC Local< SkyVoice " + " onExecute action =" + action);
					if ("PAUSE".equals(action)) {
						// Pause is refused for live items and before playback has a positive
						// position. If the player is already paused, the reply is still the
						// positive one but nothing else happens.
						if (!PlayerApplication.director.playItem.live&& SkyPlayerDirector.position > 0) {
							mFeedback.feedback("\u597d\u7684", 3);
							if (SkyPlayer.getInstance().getCommonApi().isPlaying()) {
								PlayerUIControl.getInstance().showPlayStatus();
								// Order is: show the status, post the pause view, pause the
								// kernel, then broadcast STATE_PAUSED.
								Message msg = new Message();
								msg.what = SkyPlayerUtil.SHOW_VIDEO_PAUSE_VIEW;
								SkyPlayerUtil.getInstance().UIHandler
										.sendMessage(msg);
								SkyPlayer.getInstance().getCommonApi().pause();
								SkyPlayerCmdSendData
										.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
							}
						} else {
							mFeedback.feedback(
									"\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u6682\u505c\u529f\u80fd",
									3);
						}
					} else if ("PLAY"
							.equals(action)) {
						{
							// The positive reply is sent before any state check, so PLAY on a live
							// item or before playback starts is acknowledged but does nothing.
							mFeedback.feedback("\u597d\u7684", 3);
						}
						if (!PlayerApplication.director.playItem.live&& SkyPlayerDirector.position > 0) {
							if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
								PlayerUIControl.getInstance().showPlayStatus();
								Message msg = new Message();
								msg.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
								SkyPlayerUtil.getInstance().UIHandler
										.sendMessage(msg);
								SkyPlayer.getInstance().getCommonApi().start();
								SkyPlayerCmdSendData
										.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
							}
						}
					} else if ("FORWARD"
							.equals(action)) {
						// offset is scaled by 1000 into the units of SkyPlayerDirector.position;
						// e.g. position 60000 with offset 30 gives 90000, accepted only if below
						// duration.
						int position = SkyPlayerDirector.position
								+ ((intent.getIntExtra(
										"offset",
										0)) * 1000);
						SkyLogger.d("ZC",">ZC Local<   SkyVoice " + " position =" + position);

						if (position < SkyPlayerDirector.duration) {
							// Even a target inside the range is refused until playback has
							// reported a positive position and duration.
							if (SkyPlayerDirector.position > 0
									&& SkyPlayerDirector.duration > 0) {
								mFeedback
										.feedback("\u597d\u7684", 3);
								// A paused player is resumed before the seek, so in this branch a
								// jump leaves playback running.
								if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
									Message msg = new Message();
									msg.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
									SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
									SkyPlayer.getInstance().getCommonApi().start();
									SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
								}
								SkyPlayer.getInstance().getCommonApi().seek(position);
								PlayerUIControl.getInstance().showPlayStatus();
							} else {
								mFeedback.feedback("\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u5feb\u8fdb\u529f\u80fd", 3);
							}
						} else
							mFeedback.feedback("\u5feb\u8fdb\u5230\u7684\u65f6\u95f4\u70b9\u5927\u4e8e\u603b\u65f6\u95f4", 3);
					} else if ("BACKWARD"
							.equals(action)) {
						// Same scaling as FORWARD; e.g. 90000 with offset 30 gives 60000. A result
						// of zero or below is rejected, so backing up exactly to the start is
						// refused.
						int position = SkyPlayerDirector.position
								- ((intent.getIntExtra(
										"offset",
										0)) * 1000);
						SkyLogger.d("ZC",">ZC Local<   SkyVoice " + " position =" + position);

						if (position > 0) {
							if (SkyPlayerDirector.position > 0
									&& SkyPlayerDirector.duration > 0) {
								mFeedback
										.feedback("\u597d\u7684", 3);
								if (!SkyPlayer.getInstance().getCommonApi()
										.isPlaying()) {
									Message msg = new Message();
									msg.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
									SkyPlayerUtil.getInstance().UIHandler
											.sendMessage(msg);
									SkyPlayer.getInstance().getCommonApi().start();
									SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
								}
								SkyPlayer.getInstance().getCommonApi().seek(position);
								PlayerUIControl.getInstance().showPlayStatus();
							} else {
								mFeedback.feedback("\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u5feb\u9000\u529f\u80fd", 3);
							}
						} else
							mFeedback.feedback("\u5feb\u9000\u5230\u7684\u65f6\u95f4\u70b9\u5c0f\u4e8e\u96f6", 3);
					} else if ("SEEK"
							.equals(action)) {
						// Absolute target rather than relative: the position extra is scaled by
						// 1000, e.g. 125 becomes 125000, and a missing extra gives 0. Only the
						// upper bound against duration is checked.
						int position = ((intent.getIntExtra("position",0)) * 1000);
						SkyLogger.d("ZC",">ZC Local<   SkyVoice " + " position =" + position);

						if (position < SkyPlayerDirector.duration) {
							if (SkyPlayerDirector.position > 0
									&& SkyPlayerDirector.duration > 0) {
								mFeedback.feedback("\u597d\u7684", 3);
								if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
									Message msg = new Message();
									msg.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
									SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
									SkyPlayer.getInstance().getCommonApi().start();
									SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
								}
								SkyPlayer.getInstance().getCommonApi().seek(position);
								PlayerUIControl.getInstance().showPlayStatus();
							} else {
								mFeedback.feedback("\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u5feb\u9000\u529f\u80fd", 3);
							}
						} else
							mFeedback.feedback("\u5feb\u8fdb\u5230\u7684\u65f6\u95f4\u70b9\u5927\u4e8e\u603b\u65f6\u95f4", 3);
					}
				} else if ("episode".equals(command)) {
					String action = intent.getStringExtra("_action");
					SkyLogger.d("ZC",">ZC Local< SkyVoice " + " onExecute action =" + action);

					if ("NEXT".equals(action)) {
						// Switching needs enableListKey and more than one item in the list. The
						// flag is cleared at once, so repeated episode commands are refused until
						// other code sets it again.
						if (SkyPlayerCmdSetFunctionModule.enableListKey && SkyPlayer.getInstance().getCommonApi().getPlayList().size() > 1) {
							mFeedback.feedback("\u597d\u7684", 3);
							SkyPlayerCmdSetFunctionModule.enableListKey = false;
							PlayerUIControl.getInstance().showLoadingView(
									"DOWNLOADING", "");
							// Progress is saved and the timer stopped before release(false) tears
							// down the current item; only then is the next item started behind the
							// loading view.
							PlayerApplication.director.writeInVideoDataBase();
							PlayerApplication.director.stopTimeTask();
							SkyPlayer.getInstance().getCommonApi().release(false);
							SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
						} else {
							mFeedback.feedback("\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u4e0b\u4e00\u96c6\u529f\u80fd", 3);
						}
					} else if ("PREV"
							.equals(action)) {
						if (SkyPlayerCmdSetFunctionModule.enableListKey && SkyPlayer.getInstance().getCommonApi().getPlayList().size() > 1) {
							mFeedback.feedback("\u597d\u7684", 3);
							SkyPlayerCmdSetFunctionModule.enableListKey = false;
							PlayerUIControl.getInstance().showLoadingView("DOWNLOADING", "");
							PlayerApplication.director.writeInVideoDataBase();
							PlayerApplication.director.stopTimeTask();
							SkyPlayer.getInstance().getCommonApi().release(false);
							SkyPlayer.getInstance().getCommonApi().playLastPlayerItem();
						} else {
							mFeedback.feedback("\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u4e0a\u4e00\u96c6\u529f\u80fd", 3);
						}
					} else if ("INDEX"
							.equals(action)) {
						// index is one-based and a missing extra gives 0, which is rejected. E.g.
						// with 10 items, 3 is accepted and 11 is rejected.
						int index = intent.getIntExtra("index", 0);
						SkyLogger.d("ZC",">ZC Local<   SkyVoice " + " index =" + index);

						if (index > 0 && SkyPlayer.getInstance().getCommonApi()
								.getPlayList().size() >= index) {
							if (SkyPlayerCmdSetFunctionModule.enableListKey) {
								mFeedback.feedback("\u597d\u7684", 3);
								SkyPlayerCmdSetFunctionModule.enableListKey = false;
								PlayerUIControl.getInstance().showLoadingView("DOWNLOADING", "");
								PlayerApplication.director.writeInVideoDataBase();
								PlayerApplication.director.stopTimeTask();
								SkyPlayer.getInstance().getCommonApi().release(false);
								// Converts the one-based index to zero-based, so voice index 3
								// plays list position 2.
								SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(index - 1);
							} else {
								mFeedback.feedback("\u64ad\u653e\u5668\u76ee\u524d\u72b6\u6001\u4e0d\u652f\u6301\u9009\u96c6\u529f\u80fd",3);
							}
						} else {
							mFeedback.feedback("\u6ca1\u6709\u6240\u9009\u7684\u96c6\u6570", 3);
						}
					}
				} else if ("\u9000\u51fa"
						.equals(command)) {
					// The escaped command key matches the first slot name registered in onQuery.
					mFeedback.feedback("\u597d\u7684", 3);
					Message msg = new Message();
					// This sends STOP with a SkyStopData. Per the note below, a
					// voice-triggered stop does not exit the player.
					msg.what = SkyPlayerUtil.STOP;
					//语音调用播放器不需要退出
					msg.obj = new SkyStopData(true, false, false);
					// The stop itself is carried out by the UI handler when it processes this
					// message, not here.
					SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
				}
				
			}
		}
	}

	
	//添加各个指定需要识别的词,简单功能语音词汇在此
	@Override
	public String onQuery() {
		String resultText = "";
		try {
			// Slot names are the command values that onExecute compares against. The first slot
			// maps to three literal phrases; play and episode map to $P placeholders.
			HashMap<String, String[]> wordSlots = new HashMap<String, String[]>();
			wordSlots.put(
					"\u9000\u51fa",
					new String[] {
							"\u9000\u51fa",
							"\u505c\u6b62",
							"\u8fd4\u56de" });
			wordSlots.put("play",
					new String[] { "$P(_PLAY)" });
			wordSlots.put("episode",
					new String[] { "$P(_EPISODE)" });
			// The scene name must equal the _scene value that onExecute checks, or every
			// recognised intent is ignored.
			resultText = JsonUtil.makeScenceJson(
					"playerScene", wordSlots, null,
					null).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If JSON building throws, the trace is printed and resultText keeps its initial value.
		return resultText;
	}

	public void init() {
		try {
			// Registers this object as the scene listener, so that onQuery and onExecute can be
			// called; failures are printed, not thrown.
			mScene.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			// Releases the scene; any exception is printed, not thrown.
			mScene.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
