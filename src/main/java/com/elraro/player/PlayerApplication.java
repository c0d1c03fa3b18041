/*
 * Holds the player's process-wide state in static fields, turns a launching Intent into a list of
 * play items, starts the local video director on that list and routes remote-control keys. The
 * usual order is parseIntent, then startupPlayerDirector with its result, then onKeyDown for each
 * key. parseIntent also sets START_INDEX and may clear NEED_NET as side effects. Until
 * startupPlayerDirector has assigned a director, onKeyDown ignores every key and returns false.
 */
package com.elraro.player;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.director.module.video.SkyVideoLocalDirector;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 整个播放器的Application类
 * 
 */
public class PlayerApplication {
	public static Context context = null;

	// 当前播放器类型
	public static SkyPlayerType type = SkyPlayerType.IDLE;
	private static PlayerApplication instance = null;
	public static Player AppPlayer = null;
	public static FrameLayout mainLayout = null;
	public static SkyPlayerDirector director = null;

	public static boolean NEED_RUN = true;

	public static boolean ENABLE_KEY_DOWN = false;

	// 标记当前播放器是否stopfromapi,外部api是否接管播放器
	public static boolean IS_STOP_API = false;

	// enter two times exit
	public static boolean IS_EXIT_PLAYER = true;

	// 起始播放项的序号
	public static int START_INDEX = 0;

	public static boolean ENABLE_LEFT_KEY_DOWN = true;
	public static boolean ENABLE_RIGHT_KEY_DOWN = true;
	public static boolean ENABLE_MOUSE_KEY = false;

	// 是否有焦点
	public static boolean HAS_FOCUS = true;

	public static boolean IS_BUFFERING = false;

	// 是否需要判断网络
	public static boolean NEED_NET = true;

	// 判断是否是首次加载
	public static boolean FIRST_STARTUP = true;

	// 本地播放器列表，用此列表加载菜单
	public static List<SkyPlayerMenuData> LOCAL_MENU_LIST = new LinkedList<SkyPlayerMenuData>();

	// 所有的菜单集合
	public static HashMap<String, SkyPlayerMenuData> MENU_LIST = new HashMap<String, SkyPlayerMenuData>();

	// 判断网络通断
	public static boolean NETWORK_CONNECT = true;

	// 判断是否支付成功
	public static boolean IS_SUCCESSFUL_PAYMENT = false;

	public static boolean IS_CMD_CONNECT_INIT = false;

	public static boolean NEED_KILL = false;

	public static boolean CAN_BUFFER = false;

	public static boolean ENABLE_SHOW_UI = false;

	public static SkyApplication.SkyCmdConnectorListener listener = null;

	// 页面是不是stop了
	public static boolean STOP_END = false;

	// 获取单例
	public static PlayerApplication getInstance() {
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null) {
			instance = new PlayerApplication();
		}
		return instance;
	}

	/**
	 * 解析intent数据，转换成SkyPlayerItem列表
	 * 
	 * @param intent
	 * @return 解析出的播放项列表
	 */
	public List<SkyPlayerItem> parseIntent(Intent intent) {

		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();

		// A VIEW intent carries a single URI, while any other intent carries a count of serialized
		// items under numbered extras.
		if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {

			// A file: URI is taken as its path, the form in which the player opens and compares urls.
			String url = "file".equals(intent.getScheme()) ? intent.getData().getPath() : intent.getDataString();
			if (url != null) {
				SkyPlayerItem playerItem = new SkyPlayerItem();
				playerItem.type = SkyPlayerType.VIDEO_LOCAL;
				playerItem.url = url;
				// The name is the text after the last slash, so "/mnt/usb/a.mp4" gives "a.mp4"; a
				// url with no slash gives index -1 + 1 = 0, so the whole url becomes the name.
				playerItem.name = url.substring(url.lastIndexOf("/") + 1, url.length());
				list.add(playerItem);
			}

		} else {

			// A missing "size" reads as 0, which returns an empty list and leaves START_INDEX as
			// it was.
			int size = intent.getIntExtra("size", 0);

			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// Items are read from keys "item0" up to "item" + (size - 1) and decoded by
					// SkyMediaItem.
					byte[] byteItem = intent.getByteArrayExtra("item" + i);

					SkyMediaItem item = new SkyMediaItem(byteItem);
					SkyPlayerItem playerItem = new SkyPlayerItem();

					// The literal text "null" counts as absent, so the item keeps its default
					// value.
					if (item.url != null && !item.url.equals("null"))
						playerItem.url = item.url;

					if (item.name != null && !item.name.equals("null"))
						playerItem.name = item.name;

					if (item.id == null || item.id.equals("null")) {
						item.id = "";
					}

					// The index records the item's place in the intent's order.
					playerItem.index = i;

					String needHistory = item.extra.get("need_history");
					if (needHistory != null && needHistory.equals("false")) {
						playerItem.needHistory = false;
					}

					// Only MOVIE items get a type and have their extras read; other items are
					// added with the default type.
					switch (item.type) {
					case MOVIE:
						playerItem.type = SkyPlayerType.VIDEO_LOCAL;

						playerItem.position = item.extra.get("position");
						if (playerItem.position == null)
							playerItem.position = "";

						playerItem.position = item.extra.get("position");
						// A position of "0" is treated the same as no position, and both end up as
						// "".
						if (playerItem.position == null || playerItem.position.equals("0"))
							playerItem.position = "";

						String needMediaPlayer = item.extra.get("need_mediaplayer");
						// The MediaPlayer flag is set when either need_mediaplayer or 3D is
						// "true".
						if (needMediaPlayer != null && needMediaPlayer.equals("true")) {
							playerItem.needMediaPlayer = true;
						} else {
							String threeD = item.extra.get("3D");
							if (threeD != null && threeD.equals("true")) {
								playerItem.needMediaPlayer = true;
							}
						}

						String needNet = item.extra.get("need_net");
						if (needNet != null && needNet.equals("false")) {
							// NEED_NET is static, so a single item with need_net "false" turns it
							// off for the whole list, and nothing here sets it back to true.
							NEED_NET = false;
						}

						break;
					default:
						break;
					}

					list.add(playerItem);
				}

				START_INDEX = intent.getIntExtra("startindex", 0);
				// An out-of-range start falls back to the first item: with 3 items and startindex
				// 3, 3 < 4, so START_INDEX becomes 0.
				if (list.size() < START_INDEX + 1) {
					START_INDEX = 0;
				}
			}

		}

		return list;
	}



	/**
	 * 启动播放器
	 * 
	 * @param list
	 */
	public void startupPlayerDirector(List<SkyPlayerItem> list) {
		// The previous director's timer is stopped before the director is replaced, so the old
		// timer does not keep running.
		if (PlayerApplication.director != null) {
			PlayerApplication.director.stopTimeTask();
		}

		// The local video director is used whatever the item types are.
		PlayerApplication.director = SkyVideoLocalDirector.getInstance();
		PlayerApplication.director.init(list);

		// Keys are enabled only after the director has been initialised with the list.
		ENABLE_KEY_DOWN = true;

	}

	/**
	 * 遥控器事件处理，先处理界面与播放控制，再分发给director
	 * 
	 * @param keyCode
	 * @return director的处理结果，没有director时为false
	 */
	public boolean onKeyDown(int keyCode) {
		boolean handled = false;
		if (director != null) {
			// The UI and command actions run first, and afterwards every key, handled here or not,
			// is still passed to the director.
			switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				PlayerUIControl.getInstance().hidePlayStatus();
				PlayerUIControl.getInstance().hideLocalPlayList();
				PlayerUIControl.getInstance().hideMenuView();
				break;
			case KeyEvent.KEYCODE_BACK:
				SkyPlayerCmdControlModule.stop();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// The playlist, the menu, and next/previous are only acted on while ENABLE_SHOW_UI
				// is true.
				if (ENABLE_SHOW_UI) {
					PlayerUIControl.getInstance().hidePlayStatus();
					PlayerUIControl.getInstance().showPlayList();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				SkyPlayerCmdControlModule.switchStartPause();
				break;
			case KeyEvent.KEYCODE_MENU:
				if (ENABLE_SHOW_UI) {
					PlayerUIControl.getInstance().hideLocalPlayList();
					PlayerUIControl.getInstance().hidePlayStatus();
					PlayerUIControl.getInstance().showMenuUI();
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				SkyPlayerCmdControlModule.switchStartPause();
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				SkyPlayerCmdControlModule.stop();
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				if (ENABLE_SHOW_UI)
					SkyPlayerCmdControlModule.playNext();
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				if (ENABLE_SHOW_UI)
					SkyPlayerCmdControlModule.playLast();
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				PlayerUIControl.getInstance().showPlayStatus();
				break;
			case KeyEvent.KEYCODE_TV_INPUT:
				PlayerUIControl.getInstance().hidePlayStatus();
				break;
			default:
				break;
			}
			// The result comes only from the director and ignores what the switch did.
			handled = director.onKeyDown(keyCode);
		}
		return handled;

	}
}
