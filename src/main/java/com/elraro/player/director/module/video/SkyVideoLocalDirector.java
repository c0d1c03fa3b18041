/*
 * Drives playback of local video files. It prepares the shared player, reacts to the player's
 * callbacks, and fills and applies the on-screen menus. init picks the start item, stops or
 * releases the current playback, and asks the local-video API to explain the play list;
 * onExplainPlayerItemDone and onRunDone then share explainDone and playItem so that the item is
 * loaded on one of two paths. onPrepared starts playback, while onCompletion and onError move on
 * to the next item or post a STOP message to the UI handler. callBack(String) builds second-level
 * menu entries and callBack(String, int) applies the chosen one; for picture and sound modes the
 * second relies on the enumSetData stored by the first.
 */
package com.elraro.player.director.module.video;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.listener.SkyPlayerMenuListener;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.ui.view.SkyListMenuView;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.utils.SkyPlayerUIText;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkyVideoLocalDirector extends SkyPlayerDirector implements SkyCommonListener,
		SkyPlayerMenuListener {

	/**
	 * Single shared director handed out by getInstance, created on the first request and reused
	 * afterwards.
	 */
	private static SkyVideoLocalDirector instance;

	public static SkyVideoLocalDirector getInstance()
	{
		if (instance == null)
			instance = new SkyVideoLocalDirector();
		return instance;
	}

	@Override
	public void init(List<SkyPlayerItem> playList)
	{
		// Reset first so the load thread started by onRunDone waits for this list's explain
		// callback instead of loading the previous playItem.
		explainDone = false;
		playItem = playList.get(PlayerApplication.START_INDEX);
		// NEED_RUN is true only when the previous player type was something other than local
		// video, e.g. switching in from another source; in that case the local-video engine must
		// be run before loading.
		PlayerApplication.NEED_RUN = (PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.VIDEO_LOCAL);
		SkyLogger.d("ZC", ">ZC Local<  NEED_RUN =" + PlayerApplication.NEED_RUN);
		// Switching from another type only stops the current playback, while staying in local
		// video releases the current item before the new list is explained.
		if (PlayerApplication.NEED_RUN)
			SkyPlayer.getInstance().getCommonApi().stop(false);
		else
			SkyPlayer.getInstance().getCommonApi().release(false);
		// Must come after the NEED_RUN test above; assigning the type earlier would make NEED_RUN
		// always false.
		PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.VIDEO_LOCAL;
		// Registers this director as the listener, so the explain, run and player callbacks below
		// all arrive on this object.
		SkyPlayer.getInstance().getVideoLocalApi().init(PlayerApplication.context, SkyVideoLocalDirector.this);
		// Read before the explain thread starts: it clears NEED_RUN and may finish before the check.
		boolean needRun = PlayerApplication.NEED_RUN;
		SkyPlayer.getInstance().getVideoLocalApi().ExplainPlayerItem(playList, PlayerApplication.START_INDEX);
		// On the run path, loading is deferred to onRunDone's load thread; the UI is told to
		// switch to the local-video view right after run is requested.
		if (needRun)
		{
			SkyPlayer.getInstance().getVideoLocalApi().run();
			Message msg = new Message();
			msg.what = SkyPlayerUtil.VIDEO_LOCAL_VIEW;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
		// Both menu views report selections to the two callBack methods below.
		SkyMenuView.getInstance().setListener(this);
		SkyListMenuView.getInstance().setListener(this);

	}

	@Override
	public void onExplainPlayerItemDone(SkyPlayerItem item)
	{// data to uri OK!

		if (item != null)
		{
			playItem = item;
			explainDone = true;
			PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
			PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
			// position holds a saved playback position as a string; a non-empty value means
			// playback will resume, which breakpointPlay later acts on by seeking to it.
			if (!item.position.equals(""))
				PlayerUIControl.getInstance().showLoadingView("MEMORY_PLAYING", item.name);
			else
				PlayerUIControl.getInstance().showLoadingView("LOADING_RESOURCE", item.name);
			SkyLogger.d("ZC", ">ZC Local<  VideoLocal onExplainPlayerItemDone name =" + item.name);
			SkyLogger.d("ZC", ">ZC Local<  VideoLocal onExplainPlayerItemDone url =" + item.url);

			//解析Item成功，开始read数据在start处
			if (!PlayerApplication.NEED_RUN)
			{
				// Non-run path: the item is loaded here directly, but only if the file exists;
				// otherwise a toast is shown and the session is stopped through the UI handler.
				File file = new File(item.url);
				if (file.exists())
					SkyPlayer.getInstance().getCommonApi().load(item);
				else
				{
					PlayerUIControl.getInstance().showMiniToast("FILE_IS_NOT_EXIST");
					Message msg = new Message();
					msg.what = SkyPlayerUtil.STOP;
					msg.obj = new SkyStopData(true, true, true);
					SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
				}
			}
			// Cleared after use, so later explain callbacks in this session take the direct-load
			// branch above.
			PlayerApplication.NEED_RUN = false;
		}
		else
		{
			// A null item is handled as the end of the list: it shows MOVIE_END and posts STOP.
			PlayerUIControl.getInstance().showMiniToast("MOVIE_END");
			Message msg = new Message();
			msg.what = SkyPlayerUtil.STOP;
			msg.obj = new SkyStopData(true, true, true);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}

	@Override
	public synchronized void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state)
	{
		// synchronized serializes state broadcasts that arrive from different threads on this
		// director.
		SkyPlayerCmdSendData.broadcastState(state);
	}

	@Override
	public void onRunDone(boolean success)
	{
		SkyLogger.d("ZC", ">ZC Local<  VideoLocal  onRunDone =" + success);
		if (success)
		{
			// Polls every 50 ms until the item is explained or the player exits, then loads it unless
			// the player is exiting. loadThread is cleared on every exit path.
			loadThread = new Thread(" VideoLocal  loadThread ")
			{
				public void run()
				{
					try
					{
						// wait until the play item has been explained
						while (!explainDone && !PlayerApplication.IS_EXIT_PLAYER)
						{
							try
							{
								Thread.sleep(50);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						if (PlayerApplication.IS_EXIT_PLAYER)
							loadThread = null;
						else
						{
							SkyPlayer.getInstance().getCommonApi().load(playItem);
							loadThread = null;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						loadThread = null;
					}
				}
			};
			loadThread.start();
		}
		else
		{
			// A failed run is not retried; the session ends through the UI handler's STOP message.
			Message msg = new Message();
			msg.what = SkyPlayerUtil.STOP;
			msg.obj = new SkyStopData(true, false, false);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onPrepared()
	{// player all prepared done!!!
		SkyLogger.d("ZC", ">ZC Local<  VideoLocal  onPrepared ");
		// Playback is ready: first-startup and resume flags are reset, list keys are enabled, and
		// fiveStartPlay is cleared so breakpointPlay can set it again for this item.
		PlayerApplication.FIRST_STARTUP = false;
		SkyPlayerCmdSetFunctionModule.enableListKey = true;
		fiveStartPlay = false;
		PlayerUIControl.getInstance().hideLoadingView();
		SkyPlayer.getInstance().getCommonApi().start();
		// Started after start(); onError and onCompletion call stopTimeTask before releasing the
		// item.
		startupTimeTask();
	}

	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra)
	{
		// Only the two unsupported-decoder cases and the plugin error show a toast;
		// SUBTITLE_UPDATA forwards the subtitle text in extra to the UI handler, and all other
		// infos are ignored.
		switch (info)
		{
			case NO_SUPPORT_VIDEO_DECODE: // no support video decode
				PlayerUIControl.getInstance().showMiniToast(info.toString());
				break;
			case NO_SUPPORT_AUDIO_DECODE: // no support audio decode
				PlayerUIControl.getInstance().showMiniToast(info.toString());
				break;
			case LOAD_PLAYER_PLUGIN_ERROR: // load player plugin error
				PlayerUIControl.getInstance().showMiniToast(info.toString());
				break;
			case SUBTITLE_UPDATA:
				Message msg = new Message();
				msg.what = SkyPlayerUtil.VIDEO_SUBTITLE_TEXT;
				msg.obj = extra;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(SkyPlayerParameter.SkyPlayerError error)
	{
		SkyLogger.d("ZC", ">ZC Local<  VideoLocal  onError = " + error.toString());
		PlayerUIControl.getInstance().showMiniToast(error.toString());
		stopTimeTask();
		SkyPlayer.getInstance().getCommonApi().release(true);
		// With MODE_ONE_LOOP or a one-item list there is no other item to move to, so the session
		// is stopped instead of advancing.
		if (SkyPlayer.getInstance().getCommonApi().getPlayMode() != SkyPlayerUtils.SkyPlayMode.MODE_ONE_LOOP
				&& SkyPlayer.getInstance().getCommonApi().getPlayList().size() > 1)
		{
			SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
			SkyPlayer.getInstance().getVideoLocalApi().delDataBaseRecord(playItem);
		}
		else
		{
			Message msg = new Message();
			msg.what = SkyPlayerUtil.STOP;
			msg.obj = new SkyStopData(true, false, true);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCompletion()
	{//current item play completion!
		SkyLogger.d("ZC", ">ZC Local<  VideoLocal  onCompletion ");
		// Same release-and-advance sequence as the onError advance branch, but taken
		// unconditionally, whatever the play mode or list size.
		stopTimeTask();
		SkyPlayer.getInstance().getCommonApi().release(true);
		SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
		SkyPlayer.getInstance().getVideoLocalApi().delDataBaseRecord(playItem);
	}

	@Override
	public void onSeekComplete()
	{
		SkyLogger.d("ZC", ">ZC Local<  VideoLocal  onSeekComplete ");
	}

	@Override
	public void onBufferingUpdate(int percent)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode)
	{
		// Left, right and the two extra key codes only show the play status when the UI is
		// enabled; the method always returns false.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case 764:
			case 765:
				if (PlayerApplication.ENABLE_SHOW_UI)
					PlayerUIControl.getInstance().showPlayStatus();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onCurrentPlayItemIndex(int index)
	{

		// Updates the index on the current item object itself rather than replacing playItem.
		playItem.index = index;
	}

	@Override
	public void onCurrentPlayItem(SkyPlayerItem selectItem, boolean isPlayList)
	{
		playItem = selectItem;
	}

	@Override
	public void breakpointPlay()
	{
		SkyLogger.d("ZC", ">ZC Local<  VideoLocal  breakpointPlay");
		// A non-empty position is parsed as an int and sought to; a non-numeric value would throw
		// NumberFormatException here.
		if (!playItem.position.equals(""))
		{
			SkyPlayer.getInstance().getCommonApi().seek(Integer.parseInt(playItem.position));
			PlayerUIControl.getInstance().showMiniToast("FIVE_MEMORY_START_PLAY");
			fiveStartPlay = true;
		}
		// The no-sound warning is checked only for paths under /mnt/ whose audio track list is
		// empty.
		if (playItem.url.startsWith("/mnt/")
				&& SkyPlayer.getInstance().getVideoLocalApi().getAudioTrackList().isEmpty())
			PlayerUIControl.getInstance().showMiniToast("NO_SOUND_MOVIE");
	}

	@Override
	public void callBack(String cmd)
	{
		// The picture and sound branches cast the setting to TCEnumSetData and keep it in
		// enumSetData; each menu entry uses the raw enum string as its id and its localized text
		// as its title.
		if (cmd.equals("SKY_CFG_TV_PICTURE_MODE"))
		{
			TCSetData pictureMode = PlayerUIControl.systemApi.getSetData(cmd);// "SKY_CFG_TV_PICTURE_MODE"
			if (pictureMode != null)
			{
				List<SkyPlayerMenuData> subMenuItems = new ArrayList<SkyPlayerMenuData>();
				enumSetData = (TCEnumSetData) pictureMode;
				for (int i = 0; i < enumSetData.getEnumList().size(); i++)
				{
					SkyPlayerMenuData menuItem = new SkyPlayerMenuData();
					menuItem.title = SkyPlayerUIText.getTextByKey((String) enumSetData.getEnumList().get(i));
					menuItem.id = (String) enumSetData.getEnumList().get(i);
					subMenuItems.add(menuItem);
				}
				SkyMenuView.getInstance().updateSecondMenuData(subMenuItems,
						enumSetData.getCurrentIndex());
			}
		}
		else if (cmd.equals("SKY_CFG_TV_SOUND_MODE"))
		{
			TCSetData soundMode = PlayerUIControl.systemApi.getSetData(cmd);
			if (soundMode != null)
			{
				List<SkyPlayerMenuData> subMenuItems = new ArrayList<SkyPlayerMenuData>();
				enumSetData = (TCEnumSetData) soundMode;
				for (int i = 0; i < enumSetData.getEnumList().size(); i++)
				{
					SkyPlayerMenuData menuItem = new SkyPlayerMenuData();
					menuItem.title = SkyPlayerUIText.getTextByKey((String) enumSetData.getEnumList().get(i));
					menuItem.id = (String) enumSetData.getEnumList().get(i);
					subMenuItems.add(menuItem);
				}
				SkyMenuView.getInstance().updateSecondMenuData(subMenuItems,
						enumSetData.getCurrentIndex());
			}
		}
		else if (cmd.equals("SKY_VIDEO_DISPLAY_MODE"))
		{
			// The display-mode and play-order menus use prebuilt entries from MENU_LIST; the
			// current value's string is looked up in childHM, and indexOf gives -1 if it has no
			// entry.
			SkyPlayerListData videoDisPlayMode = SkyPlayerCmdGetFunctionModule
					.getDisplayModeList();
			String showString = videoDisPlayMode.currentDisplay.toString();
			List<SkyPlayerMenuData> menuItems = PlayerApplication.MENU_LIST.get(cmd).childData;
			HashMap<String, SkyPlayerMenuData> childHM = PlayerApplication.MENU_LIST.get(cmd).childHM;
			SkyMenuView.getInstance().updateSecondMenuData(menuItems,
					menuItems.indexOf(childHM.get(showString)));
		}
		else if (cmd.equals("SKY_VIDEO_SUBTITLE"))
		{
			// Subtitle and audio-track entries get only a title, so a selection comes back to
			// callBack(String, int) as a list index.
			SkyPlayerListData subtitleList = SkyPlayerCmdGetFunctionModule.getSubtitleList();
			List<SkyPlayerMenuData> subMenuItems = new ArrayList<SkyPlayerMenuData>();
			for (int i = 0; i < subtitleList.listSubtitle.size(); i++)
			{
				SkyPlayerMenuData menuItem = new SkyPlayerMenuData();
				menuItem.title = subtitleList.listSubtitle.get(i).name;
				subMenuItems.add(menuItem);
			}
			SkyMenuView.getInstance().updateSecondMenuData(subMenuItems,
					subtitleList.currentSubtitle);
		}
		else if (cmd.equals("SKY_VIDEO_TRACKS"))
		{
			SkyPlayerListData audioTrackList = SkyPlayerCmdGetFunctionModule.getAudioTrackList();
			List<SkyPlayerMenuData> subMenuItems = new ArrayList<SkyPlayerMenuData>();
			for (int i = 0; i < audioTrackList.listAudio.size(); i++)
			{
				SkyPlayerMenuData menuItem = new SkyPlayerMenuData();
				menuItem.title = audioTrackList.listAudio.get(i).name;
				subMenuItems.add(menuItem);
			}
			SkyMenuView.getInstance().updateSecondMenuData(subMenuItems, audioTrackList.currentAudio);
		}
		else if (cmd.equals("SKY_CFG_TV_3D_MODE"))
		{
			// A failure to set the property is only logged and the settings screen still opens;
			// unlike the demo branch, startActivity here is outside the try block.
			try
			{
				SkySystemProperties.setProperty("third.get.2levelmenu.show", "1");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			PlayerUIControl.getInstance().hideMenuView();
			Intent mIntent = new Intent("android.settings.THREED_SETTINGS");
			PlayerApplication.context.startActivity(mIntent);
		}
		else if (cmd.equals("SKY_CFG_TV_DEMO"))
		{
			try
			{
				PlayerUIControl.getInstance().hideMenuView();
				final Intent intent = new Intent("com.obbetia.intent.action.CommonDemo");
				PlayerApplication.context.startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (cmd.equals("SKY_VIDEO_PLAY_ORDER_MODE"))
		{
			String showString = SkyPlayer.getInstance().getCommonApi().getPlayMode().toString();
			List<SkyPlayerMenuData> menuItems = PlayerApplication.MENU_LIST.get(cmd).childData;
			HashMap<String, SkyPlayerMenuData> childHM = PlayerApplication.MENU_LIST.get(cmd).childHM;
			SkyMenuView.getInstance().updateSecondMenuData(menuItems,
					menuItems.indexOf(childHM.get(showString)));
		}
	}

	@Override
	public void callBack(String cmd, int index)
	{
		// Picture and sound mode ids are written into enumSetData, so callBack(String) must have
		// run for the same menu first to store the matching settings object.
		if (cmd.equals("SKY_CFG_TV_PICTURE_MODE_4K_CINEMA")
				|| cmd.equals("SKY_CFG_TV_PICTURE_MODE_GENTLE")
				|| cmd.equals("SKY_CFG_TV_PICTURE_MODE_STANDARD")
				|| cmd.equals("SKY_CFG_TV_PICTURE_MODE_USER")
				|| cmd.equals("SKY_CFG_TV_PICTURE_MODE_VIVID")
				|| cmd.equals("SKY_CFG_TV_SOUND_MODE_STANDARD")
				|| cmd.equals("SKY_CFG_TV_SOUND_MODE_NEWS")
				|| cmd.equals("SKY_CFG_TV_SOUND_MODE_MUSIC")
				|| cmd.equals("SKY_CFG_TV_SOUND_MODE_MOVIE")
				|| cmd.equals("SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT")
				|| cmd.equals("SKY_CFG_TV_SOUND_MODE_USER"))
		{
			enumSetData.setCurrent(cmd);
			PlayerUIControl.systemApi.setData(enumSetData);
		}
		else if (cmd.equals("SKY_CFG_TV_DISPLAY_MODE_AUTO")
				|| cmd.equals("SKY_CFG_TV_DISPLAY_MODE_16_9")
				|| cmd.equals("SKY_CFG_TV_DISPLAY_MODE_4_3"))
		{
			// valueOf relies on the enum having constants with exactly these three names.
			SkyPlayerCmdSetFunctionModule
					.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.valueOf(cmd));
		}
		else if (cmd.equals("SKY_VIDEO_SUBTITLE"))
		{
			// index is the position in the subtitle list built by callBack(String).
			SkyPlayer.getInstance().getVideoLocalApi().setSubtitle(index);
		}
		else if (cmd.equals("SKY_VIDEO_TRACKS"))
		{
			SkyPlayer.getInstance().getVideoLocalApi().setAudioTrack(index);
		}
		else if (cmd.equals("MODE_LOOP") || cmd.equals("MODE_ONE_LOOP") || cmd.equals("MODE_RANDOM")
				|| cmd.equals("MODE_SEQUENCE"))
		{
			// The four accepted strings are passed to SkyPlayMode.valueOf as they are, so they
			// must match its constant names.
			SkyPlayer.getInstance().getCommonApi().setPlayMode(SkyPlayerUtils.SkyPlayMode.valueOf(cmd));
		}
	}

	/**
	 * The remaining overrides are empty: this director ignores these callbacks.
	 */
	@Override
	public void onBackObject(String cmd, Object object)
	{

	}

	@Override
	public void onAdLog(String adType, int adPos, int adDuration)
	{

	}

	@Override
	public void setIsSeek(boolean isCanSeek)
	{

	}

	@Override
	public void setIsStop(boolean isCanStop)
	{

	}

	@Override
	public void setIsPause(boolean isCanPause)
	{

	}

	@Override
	public void onPlay()
	{

	}

	@Override
	public void onSeek(int position)
	{

	}
}
