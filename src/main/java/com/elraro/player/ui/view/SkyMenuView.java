/*
 * Builds a two-level on-screen player menu and routes its key events back to a
 * SkyPlayerMenuListener. Callers pass SkyPlayerMenuData lists to the public update, show and hide
 * methods. These queue messages to a main-looper Handler, which wraps each item in SkyMenuData and
 * drives the SkyCommenMenu. Key callbacks from the menu record the focused first and second
 * indices and forward item ids through callBack. Those indices are read later when the Handler
 * dismisses the menu. initView must run before the other public methods, because they all read
 * menu. The system property "third.get.menuview.show" is set to "1" when a first-level menu is
 * requested and to "0" when it is dismissed.
 */
package com.elraro.player.ui.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.ui.api.SkyCommenMenu;
import com.obbetia.ui.menu.SkyMenuData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.listener.SkyPlayerMenuListener;
import com.elraro.player.R;

import java.util.ArrayList;
import java.util.List;

public class SkyMenuView {
	/**
	 * Created in initView; stays null until then.
	 */
	private SkyCommenMenu menu;
	/**
	 * First-level items from the last update, kept so SHOWMENU can show them again without new
	 * data.
	 */
	private List<SkyMenuData> list;
	/**
	 * Message codes whose values match the case labels in mHandler.
	 */
	private static int UPDATEFIRSTMENUDATA = 0, UPDATESECONDMENUDATA = 1,
			SHOWMENU = 2,HIDDENMENU=3;

	private SkyPlayerMenuListener menuListener;

	/**
	 * Indices the menu is told to dismiss from; they are kept up to date by clicks and by up/down
	 * key handling.
	 */
	private int firstIndex, secondIndex;

	/**
	 * Chooses which level HIDDENMENU dismisses: the second level while true, otherwise the first.
	 */
	private boolean secondMenuVisible;


	private int itemFocusIcon;
	private int itemUnFocusIcon;

	/**
	 * Id of the last clicked first-level item, reported for second-level items whose own id is
	 * empty or null.
	 */
	private String firstId = "";
	/**
	 * Index of the selected second-level item, so clicking it again does not repeat the callback.
	 */
	private int curSecondIndex = -1;
	
	private static SkyMenuView instance;
	/**
	 * Lazily created single shared instance, with no synchronization.
	 */
	public static SkyMenuView getInstance() {
		if (instance == null) {
			instance = new SkyMenuView();
		}
		return instance;
	}
	
	/**
	 * Adds the menu hidden to the given parent and raises it above the parent's other children.
	 */
	public void initView(ViewGroup view) {
		menu = new SkyCommenMenu(SkyContext.context);
		menu.setOnMenuOnKeyEventListener(listener);
		menu.setVisibility(View.INVISIBLE);
		view.addView(menu);
		menu.bringToFront();
	}
	
	public void setListener(SkyPlayerMenuListener mlistener) {
		menuListener = mlistener;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				List<SkyPlayerMenuData> firstDatas = (List<SkyPlayerMenuData>) msg.obj;
				if (null != firstDatas && firstDatas.size() > 0) {
					list = new ArrayList<SkyMenuData>();
					for (SkyPlayerMenuData data : firstDatas) {
						SkyMenuData menuData = new SkyMenuData();
						menuData.setData(data);
						menuData.setItemTitle(data.title);
						// Sets itemFocusIcon and itemUnFocusIcon, which are read just below, so
						// this call must come first. If the id is null or not matched, the icons
						// left by the previous item are used.
						setImageResource(data.id);
						menuData.setItemIconBg(R.drawable.icon_bg);
						menuData.setItemFocusIcon(itemFocusIcon);
						menuData.setItemUnFocusIcon(itemUnFocusIcon);
						list.add(menuData);
					}
					SkyLogger.i("ccapi", "FirstMenu shown >>> itemSize :"
							+ list.size());
					menu.setVisibility(View.VISIBLE);
					menu.showMenu(list);
					menu.bringToFront();
				}

				break;
			case 1:
				List<SkyPlayerMenuData> secondDatas = (List<SkyPlayerMenuData>) msg.obj;
				if (null != secondDatas && secondDatas.size() > 0) {
					List<SkyMenuData> secondList = new ArrayList<SkyMenuData>();
					for (SkyPlayerMenuData data : secondDatas) {
						SkyMenuData menuData = new SkyMenuData();
						menuData.setData(data);
						menuData.setItemTitle(data.title);
						secondList.add(menuData);
					}
					// arg1 carries the current index from updateSecondMenuData; it is passed to
					// the menu and then used for the repeat-click check.
					curSecondIndex = msg.arg1;
					SkyLogger.i("ccapi", "SecondMenu shown >>> itemSize :"
							+ list.size() + ", curIndex" + curSecondIndex);
					menu.showSecondMenu(secondList, curSecondIndex);
					menu.bringToFront();
				}
				break;
			case 2:
				SkyLogger.i("ccapi", "Second FirstMenu shown >>> itemSize :"
						+ list.size());
				if (null != list && list.size() > 0) {
					menu.showMenu(list);
					menu.bringToFront();
				}
				break;
			case 3:
				SkyLogger.i("ccapi", "SkyMenu dismiss !" + firstIndex + ">>"
						+ secondIndex+">>"+secondMenuVisible);
				
				// Nothing is dismissed unless the menu is currently visible.
				if(menu!=null&&menu.getVisibility()==View.VISIBLE){
				if (secondMenuVisible) {
					menu.dismissMenuBySecond(secondIndex);
					secondMenuVisible = false;
				} else {
					menu.dismissMenu(firstIndex);
					try {
						// Only leaving from the first level clears the property, because the first
						// level still shows after the second closes.
						SkySystemProperties.setProperty("third.get.menuview.show", "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
				
				break;
			}
		};
	};

	private SkyCommenMenu.OnMenuOnKeyEventListener listener = new SkyCommenMenu.OnMenuOnKeyEventListener() {
		// 二级菜单被点击
		@Override
		public boolean onSecondMenuItemOnClick(int itemIndex, View v,
				SkyMenuData currentData) {
			if (null != menuListener) {
				secondMenuVisible = true;
				SkyPlayerMenuData data = (SkyPlayerMenuData) currentData
						.getData();
				SkyLogger.i("ccapi", "SecondMenu item clicked >>> itemIndex :"
						+ itemIndex + ", itemId :" + data.id);
				// Example: with curSecondIndex 2, clicking item 2 does nothing, while clicking
				// item 0 sends callBack(id, 0) and sets curSecondIndex to 0.
				if (curSecondIndex != itemIndex) {
					secondIndex=itemIndex;
					if (!"".equals(data.id) && data.id != null) {
						menuListener.callBack(data.id, itemIndex);
					}else{
						menuListener.callBack(firstId, itemIndex);
					}
					curSecondIndex = itemIndex;
				}
			}
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyRight(int itemID, View v,
				SkyMenuData currentData) {
			if (null != menuListener) {
				SkyPlayerMenuData data = (SkyPlayerMenuData) currentData
						.getData();
				SkyLogger.i("ccapi", "FirstdMenu item clicked >>> itemIndex :"
						+ itemID + ", itemId :" + data.id);
				if (!"".equals(data.id) && data.id != null) {
					// Unlike a click, this path records firstId but leaves firstIndex unchanged.
					firstId = data.id;
					menuListener.callBack(data.id);
				}
			}
			return true;
		}

		// 右键
		@Override
		public boolean onSecondMenuItemOnKeyRight(int itemID, View v,
				SkyMenuData currentData) {
			return true;
		}

		// 左键
		@Override
		public boolean onSecondMenuItemOnKeyLeft(int itemID, View v) {
			// Leaving the second level by left or back makes a later HIDDENMENU dismiss the first
			// level.
			secondMenuVisible = false;
			return true;
		}

		// 退出键
		@Override
		public boolean onSecondMenuItemOnKeyBack(int itemID, View v) {
			secondMenuVisible = false;
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyLeft(int itemID, View v) {

			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyBack(int itemID, View v) {
			// Dismisses directly here rather than through mHandler.
			menu.dismissMenu(itemID);
			try {
				SkySystemProperties.setProperty("third.get.menuview.show", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnClick(int itemIndex, View v,
				SkyMenuData currentData) {
			if (null != menuListener) {
				SkyPlayerMenuData data = (SkyPlayerMenuData) currentData
						.getData();
				SkyLogger.i("ccapi", "FirstdMenu item clicked >>> itemIndex :"
						+ itemIndex + ", itemId :" + data.id);
				if (!"".equals(data.id) && data.id != null) {
					firstId = data.id;
					firstIndex = itemIndex;
					menuListener.callBack(data.id);
				}
			}
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnKeyOther(int itemID, View v,
				int keyCode) {
			// The index is where focus will land and is not clamped to the list. Returning false
			// lets the menu still move focus, while the other listed codes are consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				secondIndex = itemID - 1;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				secondIndex = itemID + 1;
			} else if (keyCode == 0x02fd || keyCode == 0x02e2
					|| keyCode == 0x02fc || keyCode == 0x02dc) {
				return true;
			}
			return false;
		}

		@Override
		public boolean onFirstMenuItemOnKeyOther(int itemID, View v, int keyCode) {
			// Same index tracking as the second-level handler, for the first level.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				firstIndex = itemID - 1;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				firstIndex = itemID + 1;
			} else if (keyCode == 0x02fd || keyCode == 0x02e2
					|| keyCode == 0x02fc || keyCode == 0x02dc) {
				return true;
			}
			return false;
		}
	};

	public void updateFirstMenuData(List<SkyPlayerMenuData> datas) {
		// Skipped while the menu is visible, so an open menu is never rebuilt. The property is set
		// before the message is queued.
		if(menu.getVisibility()!=View.VISIBLE){
			try {
				SkySystemProperties.setProperty("third.get.menuview.show", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = UPDATEFIRSTMENUDATA;
			msg.obj = datas;
			mHandler.sendMessage(msg);
		}

	}

	public void updateSecondMenuData(List<SkyPlayerMenuData> datas, int curIndex) {
		Message msg = new Message();
		msg.what = UPDATESECONDMENUDATA;
		msg.obj = datas;
		msg.arg1 = curIndex;
		// Set right away, before the Handler shows the second level, so a hide request queued
		// after this one dismisses the second level.
		secondMenuVisible = true;
		mHandler.sendMessage(msg);
	}

	public void showMenu() {
		// Only posts when visibility is GONE; initView leaves the menu INVISIBLE.
		if(menu.getVisibility()==View.GONE){
			Message msg = new Message();
			msg.what = SHOWMENU;
			mHandler.sendMessage(msg);
		}
	}
	
	public void hiddenMenu(){
		// instance is set once getInstance has run, so this check passes for any instance obtained
		// that way.
		if(instance !=null){
			try {
				SkySystemProperties.setProperty("third.get.menuview.show", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = HIDDENMENU;
			mHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Maps known first-level ids to focused and unfocused icon drawables by storing them in the
	 * icon fields.
	 */
	public void setImageResource(String id) {
		if (id != null) {
			if (id.equals("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION")) {// 清晰度
				itemFocusIcon = R.drawable.qingxidu_focuse;
				itemUnFocusIcon = R.drawable.qingxidu_unfocuse;
			} else if (id.equals("SKY_VIDEO_SWITCH_SOURCE")) {// 媒体源
				itemFocusIcon = R.drawable.mediasource_focuse;
				itemUnFocusIcon = R.drawable.mediasource_unfocuse;
			} else if (id.equals("SKY_VIDEO_DISPLAY_MODE")) {// 画面比例
				itemFocusIcon = R.drawable.huamianbili_focuse;
				itemUnFocusIcon = R.drawable.huamianbili_unfocuse;
			} else if (id.equals("SKY_VIDEO_PLAY_ORDER_MODE")) {// 播放顺序
				itemFocusIcon = R.drawable.bofangshunxu_focuse;
				itemUnFocusIcon = R.drawable.bofangshunxu_unfocuse;
			} else if (id.equals("SKY_CFG_TV_PICTURE_MODE")) {// 图像
				itemFocusIcon = R.drawable.tuxiang_focuse;
				itemUnFocusIcon = R.drawable.tuxiang_unfocuse;
			} else if (id.equals("SKY_CFG_TV_SOUND_MODE")) {// 声音
				itemFocusIcon = R.drawable.voice_focuse;
				itemUnFocusIcon = R.drawable.voice_unfocuse;
			} else if (id.equals("SKY_VIDEO_TRACKS")) {// 音轨
				itemFocusIcon = R.drawable.yinggui_focuse;
				itemUnFocusIcon = R.drawable.yinggui_unfocuse;
			} else if (id.equals("SKY_VIDEO_SUBTITLE")) {// 字幕
				itemFocusIcon = R.drawable.zimu_focuse;
				itemUnFocusIcon = R.drawable.zimu_unfocuse;
			} else if (id.equals("SKY_VIDEO_PLAY_LIST")) {// 剧集
				itemFocusIcon = R.drawable.episode_focuse;
				itemUnFocusIcon = R.drawable.episode_unfocuse;
			} else if (id.equals("SKY_CFG_TV_3D_MODE")) {// 3D
				itemFocusIcon = R.drawable.d_focuse;
				itemUnFocusIcon = R.drawable.d_unfocuse;
			} else if (id.equals("SKY_CFG_TV_DEMO")) {// 演示
				itemFocusIcon = R.drawable.yanshi_focuse;
				itemUnFocusIcon = R.drawable.yanshi_unfocuse;
			} else if (id.equals("SKY_VIDEO_JUMP_START_END")) {// 片头片尾
				itemFocusIcon = R.drawable.piantou_wei_focuse;
				itemUnFocusIcon = R.drawable.piantou_wei_unfocuse;
			} 
		}
	}
}
