/*
 * Turns player state changes and menu requests into calls on the view helpers, and into toasts
 * posted to the UI handler. All of this goes through one lazily created instance. onPlayerState
 * counts buffering starts since the last prepare; every fifth start it may suggest switching
 * resolution, and it shows or hides the buffering, seek-bar and menu views. Display texts are
 * looked up by key through SkyPlayerUIText, and the key itself is used when the lookup returns an
 * empty string. updateLocalMenu edits the shared LOCAL_MENU_LIST from system settings and the
 * current item before handing it to the menu view.
 */
package com.elraro.player.framework;

import android.os.Message;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListDataItem;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.data.SkyPlayerListItemData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.ui.view.SkyListMenuView;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.ui.view.SkyPlayerShowViewUtils;
import com.elraro.player.utils.SkyPlayerUIText;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.system.define.SkyConfigDefs;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUIControl {

	/**
	 * This must be assigned before updateLocalMenu runs, because that method calls it without a
	 * null check.
	 */
	public static TCSystemService systemApi;
	
	private static PlayerUIControl instance = null;
	
	/**
	 * This counts buffering starts. It is reset on STATE_PREPARING and each time it reaches five.
	 */
	private int bufferCount = 0;
	private SkyPlayerListData resolutionData;
	/**
	 * An empty string means the Dolby type has not yet been queried for the current item. The
	 * string "null" means the player reported no Dolby type.
	 */
	private String currentDolby = "";
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static PlayerUIControl getInstance() {
		if (instance == null) {
			instance = new PlayerUIControl();
		}
		return instance;
	}
	
	public void showPlayList() {
		// The list view is updated only when the play list has more than one entry.
		if (SkyPlayer.getInstance().getCommonApi().getPlayList().size() > 1) {
			
			// The page gives the current index, page number and total count. Each of its entries
			// is copied as a name and an index into the list menu data.
			SkyPlayerListItem pageList = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(SkyPlayer.getInstance().getCommonApi().getPlayList().size());
			SkyPlayerListItemData listData = new SkyPlayerListItemData();
			listData.current_index = pageList.current;
			listData.current_page = pageList.page;
			listData.total_count = pageList.total;
			listData.title = SkyPlayerUIText.getTextByKey("SKY_VIDEO_PLAY_LIST_LOCAL");
			for (int i = 0; i < pageList.list.size(); i++) {
				SkyPlayerListDataItem listItem = new SkyPlayerListDataItem();
				listItem.content = pageList.list.get(i).name;
				listItem.index = pageList.list.get(i).index;
				listData.dataList.add(listItem);
			}
			
			SkyListMenuView.getInstance().updateListMenuData(listData);
		}
	}
	
	public void showMenuUI() {
		updateLocalMenu();
	}
	
	public void hideLocalPlayList() {
		SkyListMenuView.getInstance().hiddenListView();
	}
	
	public void hideMenuView() {
		SkyMenuView.getInstance().hiddenMenu();
	}
	
	/**
	 * This is synchronized, so bufferCount is never updated by two state callbacks at once.
	 */
	public synchronized void onPlayerState(SkyPlayerParameter.SkyPlayerState state, String extra) {
		
		switch (state) {
		case STATE_PREPARING:
			bufferCount = 0;
			break;
		case STATE_PREPARED:
			PlayerApplication.ENABLE_SHOW_UI = true;
			break;
		case STATE_BUFFERING_START:
			bufferCount++;
			// With the count reset here, the check fires on the 5th, 10th, 15th and later starts
			// within one preparation.
			if (bufferCount >= 5) {
				bufferCount = 0;
				// The toast is skipped when resolution data is absent, empty, or has a current
				// resolution of 0. The buffering view below is shown either way.
				if (resolutionData != null && !resolutionData.listResolution.isEmpty() && resolutionData.currentResolution != 0) {
					showMiniToast("CLICK_MENU_SWITCH_SOURCE_RESOLUTION");
				}
			}
			showBufferingView("", "BUFFERING");
			break;
		case STATE_BUFFERING_PROCESS:
			try {
				// The extra is expected as "A#B", which gives showBufferingView("A", "B"). Without
				// a '#', parts[1] throws, the exception is printed, and the view is left
				// unchanged.
				String[] parts = extra.split("#");
				showBufferingView(parts[0], parts[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case STATE_BUFFERING_END:
			hidePlayStatus();
			hideLoadingView();
			break;
		case STATE_COMPLETED:
		// Completion and stop are handled alike: UI display is disabled and all three views are
		// hidden.
		case STATE_STOPED:
			PlayerApplication.ENABLE_SHOW_UI = false;
			hidePlayStatus();
			hideLocalPlayList();
			hideMenuView();
			break;
		default:
			break;
		}
	}
	
	private SkyPlayerItem getPlayItem() {
		return PlayerApplication.director.playItem;
	}
	
	public void updatePlayStatus(int position, int duration, int buffer) {
		// The seek bar is frozen while the global buffering flag is set.
		if (!PlayerApplication.IS_BUFFERING) {
			SkyPlayerShowViewUtils.getInstance().updateStatusSeekbar(duration, position, buffer);
		}
	}
	
	public void initPlayStatus(String name, int position, int duration, int buffer, SkyPlayerUtils.SkyPlayerType type) {
		// Clearing the cache makes the next showPlayStatus query the Dolby type for the new item.
		currentDolby = "";
		SkyPlayerShowViewUtils.getInstance().initPlayStatus(name, type, "", "");
	}
	
	public void showPlayStatus() {
		// The duration and position come from the static fields that the director's timer fills.
		// Nothing is shown until a positive duration is known.
		if (SkyPlayerDirector.duration > 0) {
			if (currentDolby.equals("")) {
				currentDolby = SkyPlayer.getInstance().getCommonApi().getDolbyType();
			}
			
			// The last argument is true unless the reported Dolby type is the string "null".
			SkyPlayerShowViewUtils.getInstance().showSeekbarStatus(SkyPlayerDirector.duration, SkyPlayerDirector.position, "", !currentDolby.equals("null"));
		}
	}
	
	public void hidePlayStatus() {
		SkyPlayerShowViewUtils.getInstance().hideSeekbarStatus();
	}
	
	public void showBufferingView(String text1, String text2) {
		String txt1 = SkyPlayerUIText.getTextByKey(text1);
		String txt2 = SkyPlayerUIText.getTextByKey(text2);
		// For example, key "BUFFERING" shows its looked-up text, while an unknown key such as a
		// percentage string is shown as given.
		txt1 = txt1.equals("") ? text1 : txt1;
		txt2 = txt2.equals("") ? text2 : txt2;
		
		SkyPlayerShowViewUtils.getInstance().showLoadingView(txt1, txt2, false, "");
	}
	
	public void showLoadingView(String text1, String text2) {
		String txt1 = SkyPlayerUIText.getTextByKey(text1);
		String txt2 = SkyPlayerUIText.getTextByKey(text2);
		txt1 = txt1.equals("") ? text1 : txt1;
		txt2 = txt2.equals("") ? text2 : txt2;
		
		// The flag is true for every player type except local video, which is taken from the
		// global type.
		SkyPlayerShowViewUtils.getInstance().showLoadingView(txt1, txt2, PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.VIDEO_LOCAL, "");
	}
	
	public void showLoadingView(String text1, String text2, SkyPlayerUtils.SkyPlayerType type) {
		String txt1 = SkyPlayerUIText.getTextByKey(text1);
		String txt2 = SkyPlayerUIText.getTextByKey(text2);
		txt1 = txt1.equals("") ? text1 : txt1;
		txt2 = txt2.equals("") ? text2 : txt2;
		
		// This is the same as the overload above, but it tests the type passed in rather than the
		// global one.
		SkyPlayerShowViewUtils.getInstance().showLoadingView(txt1, txt2, type != SkyPlayerUtils.SkyPlayerType.VIDEO_LOCAL, "");
	}
	
	public void hideLoadingView() {
		SkyPlayerShowViewUtils.getInstance().hideLoadingView();
	}
	
	public void showMiniToast(String text) {
		String txt = SkyPlayerUIText.getTextByKey(text);
		txt = txt.equals("") ? text : txt;
		
		Message message = new Message();
		// The toast is shown through UIHandler as a SHOW_TOAST message carrying the text.
		message.what = SkyPlayerUtil.SHOW_TOAST;
		message.obj = txt;
		SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
	}
	
	/**
	 * For example, 3723000 ms gives 3723 s, that is 1 h 2 min 3 s, and is formatted as "01:02:03".
	 * Hours are not wrapped at 24.
	 */
	public String stringForTime(int timeMs) {
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;

		formatBuilder.setLength(0);
	
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}
	
	public void updateLocalMenu() {
		// When the local menu list is empty, nothing is updated and the menu view is not
		// refreshed.
		if (PlayerApplication.LOCAL_MENU_LIST.size() > 0) {
			// These entries come from MENU_LIST. The contains and remove calls below rely on
			// LOCAL_MENU_LIST holding these same objects.
			SkyPlayerMenuData displayMode = PlayerApplication.MENU_LIST.get("SKY_VIDEO_DISPLAY_MODE");//3D
			SkyPlayerMenuData audio = PlayerApplication.MENU_LIST.get("SKY_VIDEO_TRACKS");//音轨
			SkyPlayerMenuData subtitle = PlayerApplication.MENU_LIST.get("SKY_VIDEO_SUBTITLE");//字幕
			SkyPlayerMenuData demo = PlayerApplication.MENU_LIST.get("SKY_CFG_TV_DEMO");
			
			TCSetData info = systemApi.getSetData("SKY_CFG_TV_3D_MODE");
			if (info != null) {
				TCEnumSetData threeDMode = (TCEnumSetData) info;
				// The 3D display-mode entry is kept first in the list only while 3D mode is off.
				// If the setting is missing, the list is left as it is.
				if (threeDMode.getCurrent().equals(SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE.SKY_CFG_TV_3D_MODE_OFF.toString())) {
					if (!PlayerApplication.LOCAL_MENU_LIST.contains(displayMode)) {
						PlayerApplication.LOCAL_MENU_LIST.add(0, displayMode);
					}
				} else {
					if (PlayerApplication.LOCAL_MENU_LIST.contains(displayMode)) {
						PlayerApplication.LOCAL_MENU_LIST.remove(displayMode);
					}
				}
			}
			
			// The audio entry is appended only for items whose url starts with "/mnt/" and that
			// have more than one audio track. The current play item must not be null here.
			if (getPlayItem().url.startsWith("/mnt/") && SkyPlayer.getInstance().getVideoLocalApi().getAudioTrackList().size() > 1) {
				if (!PlayerApplication.LOCAL_MENU_LIST.contains(audio)) {
					PlayerApplication.LOCAL_MENU_LIST.add(audio);
				}
			} else {
				if (PlayerApplication.LOCAL_MENU_LIST.contains(audio)) {
					PlayerApplication.LOCAL_MENU_LIST.remove(audio);
				}
			}
			
			// The subtitle entry follows the same rule as the audio entry, but uses the subtitle
			// count.
			if (getPlayItem().url.startsWith("/mnt/") && SkyPlayer.getInstance().getVideoLocalApi().getSubtitleList().size() > 1) {
				if (!PlayerApplication.LOCAL_MENU_LIST.contains(subtitle)) {
					PlayerApplication.LOCAL_MENU_LIST.add(subtitle);
				}
			} else {
				if (PlayerApplication.LOCAL_MENU_LIST.contains(subtitle)) {
					PlayerApplication.LOCAL_MENU_LIST.remove(subtitle);
				}
			}
			
			// When the quick-demo setting exists, the demo entry is present exactly while the
			// switch is on.
			TCSetData set = systemApi.getSetData("SKY_SYSTEM_ENV_QUICK_DEMO_MODE");
			if (set != null) {//存在Demo选项
				TCSwitchSetData quickDemoSwitch = (TCSwitchSetData) set;
				
				if (quickDemoSwitch.isOn()) {
					if (!PlayerApplication.LOCAL_MENU_LIST.contains(demo)) {
						PlayerApplication.LOCAL_MENU_LIST.add(demo);
					}
				} else {
					if (PlayerApplication.LOCAL_MENU_LIST.contains(demo)) {
						PlayerApplication.LOCAL_MENU_LIST.remove(demo);
					}
				}
			}
			
			SkyMenuView.getInstance().updateFirstMenuData(PlayerApplication.LOCAL_MENU_LIST);
		}
	}
}
