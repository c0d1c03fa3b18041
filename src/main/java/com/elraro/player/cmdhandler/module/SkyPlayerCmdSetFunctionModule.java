/*
 * Applies setting commands from `SetFunctionEnum` to the player. Each handler decodes a `SkyData`
 * request, reads its "value" entry and calls the `SkyPlayer` APIs, always replying with null.
 * Subtitle and audio track changes apply only to items whose url starts with "/mnt/". Switching
 * the play list item goes through `setPlayerList`, which uses the static `enableListKey` flag to
 * accept only one switch until the flag is set back.
 */
package com.elraro.player.cmdhandler.module;

import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.define.SkyPlayerCmd.SetFunctionEnum;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerCmdModual;

public class SkyPlayerCmdSetFunctionModule extends SkyPlayerCmdModual {
	private static SkyPlayerCmdSetFunctionModule instance = null;
	/**
	 * Gate for `setPlayerList`: it must be true for a switch to start, and the switch sets it to
	 * false. It is public and static, so the code that sets it back to true lives outside this
	 * class.
	 */
	public static boolean enableListKey = true;

	/**
	 * Builds the module on first use and returns the same object on every later call.
	 */
	public static SkyPlayerCmdSetFunctionModule getInstance() {
		if (instance == null)
			instance = new SkyPlayerCmdSetFunctionModule();
		return instance;
	}

	@Override
	public void init() {

		regFunction(SetFunctionEnum.set_subtitle.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						// Requests for items whose url does not start with "/mnt/" are dropped
						// without touching the player.
						if (PlayerApplication.director.playItem.url
								.startsWith("/mnt/")) {
							SkyData requestData = new SkyData(data);
							int index = requestData.getInt("value");

							SkyPlayer.getInstance().getVideoLocalApi()
									.setSubtitle(index);
						}
						return null;
					}
				});

		regFunction(SetFunctionEnum.set_audio_track.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						if (PlayerApplication.director.playItem.url
								.startsWith("/mnt/")) {
							SkyData requestData = new SkyData(data);
							int index = requestData.getInt("value");

							SkyPlayer.getInstance().getVideoLocalApi()
									.setAudioTrack(index);
						}

						return null;
					}
				});

		regFunction(SetFunctionEnum.set_current_play_mode.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData requestData = new SkyData(data);
						String modeName = requestData.getString("value");
						// `valueOf` needs the exact constant name, such as the `toString` output
						// sent by the get module. Any other string throws
						// `IllegalArgumentException`, and a null name throws
						// `NullPointerException`.
						SkyPlayMode mode = SkyPlayMode.valueOf(modeName);
						SkyPlayer.getInstance().getCommonApi()
								.setPlayMode(mode);
						return null;
					}
				});

		regFunction(SetFunctionEnum.set_display_mode.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData requestData = new SkyData(data);
						String modeName = requestData.getString("value");

						// Same exact-name rule as the play mode: an unknown name throws before the
						// display mode is touched.
						SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE
								.valueOf(modeName);

						setDisplayMode(mode);
						return null;
					}
				});

		regFunction(SetFunctionEnum.set_play_list_item.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData requestData = new SkyData(data);
						int index = requestData.getInt("value");

						setPlayerList(index);

						return null;
					}
				});

		regFunction(SetFunctionEnum.switch_breakpoint_resume_play.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {

						return null;
					}
				});

	}

	/**
	 * Runs one switch per open gate. While `enableListKey` is false, further calls do nothing at
	 * all, not even showing the loading view.
	 */
	public static void setPlayerList(final int index) {

		if (enableListKey) {
			enableListKey = false;
			PlayerUIControl.getInstance().showLoadingView("DOWNLOADING","");
			// The steps run in this order: show the loading view, write to the video database,
			// stop the timer task, release the player with false, then start the item at index.
			PlayerApplication.director.writeInVideoDataBase();
			PlayerApplication.director.stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(false);
			SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(index);
		}
	}

	public static void setDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
		SkyPlayer.getInstance().getVideoLocalApi().setDisplayMode(mode);
	}
}
