/*
 * Holds the message codes and a main-looper Handler that carry out UI work requested from
 * anywhere. MyMouseEvent, for example, posts HIDE_VIDEO_PAUSE_VIEW here. Static fields keep the
 * container layout and a lazily built toast, and releaseView clears them.
 */
package com.elraro.player.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.ui.api.SkyToastView;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.player.PlayerApplication;
import com.elraro.player.ui.view.SkyListMenuView;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.ui.view.SkyPauseView;
import com.elraro.player.ui.view.SkySubtitleView;

public class SkyPlayerUtil {
	/** 隐藏暂停大标 **/
	public static final int HIDE_VIDEO_PAUSE_VIEW = 1;
	/** 展示暂停大标 **/
	public static final int SHOW_VIDEO_PAUSE_VIEW = 0;
	/** 隐藏虚拟焦点 **/
	public static final int HIDE_PAUSE_FOCUS_VIEW = 9;
	/** 展示虚拟焦点 **/
	public static final int SHOW_PAUSE_FOCUS_VIEW = 8;
	/** 隐藏字幕 **/
	public static final int HIDE_SUBTITLE_VIEW = 2;
	/** 播放本地播放控件 **/
	public static final int VIDEO_LOCAL_VIEW = 3;
	/** 播放字幕文件 **/
	public static final int VIDEO_SUBTITLE_TEXT = 6;
	/** 触摸板按键事件 **/
	public static final int ON_TOUCH_KEY = 7;
	/** 隐藏logo **/
	public static final int HIDE_LOGO_VIEW = 11;
	/** 展示logo **/
	public static final int SHOW_LOGO_VIEW = 10;
	// Toast提示
	public static final int SHOW_TOAST = 12;
	// 停止播放
	public static final int STOP = 15;

	// 播放器容器
	public static LinearLayout layout = null;
	// Toast 提示语
	public static SkyToastView toastView = null;

	private static SkyPlayerUtil instance = null;
	private FrameLayout.LayoutParams lParams;

	// logo
	protected ImageView viewLogo;

	public static SkyPlayerUtil getInstance() {
		if (instance == null) {
			instance = new SkyPlayerUtil();
		}
		return instance;
	}

	/**
	 * The handler is bound to the main looper, so messages sent from any thread run their view
	 * changes on the UI thread.
	 */
	public Handler UIHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIDEO_PAUSE_VIEW:
				SkyPauseView.getInstance().showPauseView();
				break;
			case HIDE_VIDEO_PAUSE_VIEW:
				SkyPauseView.getInstance().hidePauseView();
				break;
			case HIDE_SUBTITLE_VIEW:
				SkySubtitleView.getView().setText("");
				break;
			// 切换父控件
			case VIDEO_LOCAL_VIEW:
				// The player surface is added first and the subtitle view after it, so subtitles
				// draw on top. The menus are then attached to the same main layout.
				PlayerApplication.mainLayout.removeAllViews();
				PlayerApplication.mainLayout.addView(SkyPlayer.getInstance()
						.getCommonApi().getPlayerView());
				PlayerApplication.mainLayout
						.addView(SkySubtitleView.getView());
				SkyMenuView.getInstance().initView(PlayerApplication.mainLayout);
				SkyListMenuView.getInstance().initView(PlayerApplication.mainLayout);
				break;
			case VIDEO_SUBTITLE_TEXT:
				SkySubtitleView.getView().setText((String) msg.obj);
				break;
			// The mouse-key flag is set on DOWN and cleared on UP before the event is handed to
			// the mouse parser. Other actions leave the flag unchanged.
			case ON_TOUCH_KEY:
				MotionEvent event = (MotionEvent) msg.obj;
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					PlayerApplication.ENABLE_MOUSE_KEY = false;
					break;
				case MotionEvent.ACTION_DOWN:
					PlayerApplication.ENABLE_MOUSE_KEY = true;
					break;
				}
				MyMouseEvent.getInstance().getOffset(event);
				break;
			case SHOW_TOAST:
				showToastView((String)msg.obj);
				break;
			case STOP:
				// STOP messages must carry a SkyStopData in obj, and its three flags are passed to
				// exitPlayer in order.
				SkyStopData stopData = (SkyStopData)msg.obj;
				PlayerApplication.AppPlayer.exitPlayer(
						stopData.initiative,
						stopData.completed,
						stopData.error);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * After this, the next SHOW_TOAST finds toastView null and builds a new toast and layout
	 * params.
	 */
	public void releaseView() {// 释放播放器资源在调用该类
		layout = null;
		toastView = null;
		viewLogo = null;
	}

	/**
	 * The toast and its top-centered layout params, placed 20 below the top, are created together
	 * on first use and then reused. The text is always updated, but the toast is shown only while
	 * the player activity is not finishing.
	 */
	private synchronized void showToastView(final String toastInfo) {
		if (toastView == null) {
			toastView = new SkyToastView(PlayerApplication.context);
			lParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			lParams.topMargin = 20;
		}
		toastView.setTostString(toastInfo);
		if (!PlayerApplication.AppPlayer.isFinishing())
			toastView
					.showToast(SkyToastView.ShowTime.LONGTIME, lParams);
	}

}
