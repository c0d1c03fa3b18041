/*
 * Shows a playback status bar as a dialog at the bottom of the screen and closes it after 6
 * seconds without key input. initStatusSeekbar must run first, because it creates the status view
 * that every other method uses. Key presses go to the status view and the seek listener, and each
 * one restarts the hide timer. Some keys close the bar at once, while the timed close and
 * dismissDlg wait until 800 ms have passed since the last seek.
 */
package com.elraro.player.ui.view.playerseekbar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.R;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.ui.view.playerseekbar.basic.PlayStatusData;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerStatus_Basic;

public class MyPlayerSeekbar extends Dialog {
	
	/**
	 * Null until initStatusSeekbar runs; the other methods dereference it without a check.
	 */
	private SkyPlayerStatus_Basic playerStatusView;
	/**
	 * Idle time in ms before the auto-hide message fires.
	 */
	private static final long HIDE_TIME = 6000;
	private static final int UI_HIDE = 1;
	/**
	 * Static, so every instance shares it. It is set after the first 764 or 765 key injects three
	 * right-key steps, and cleared each time the bar is shown or hidden.
	 */
	private static boolean isSendLeftAndRight=false;
	
	@SuppressLint("HandlerLeak")
	private Handler mAutoHideHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_HIDE:
				dismissDlg();
				break;
			}
		}
	};
	
	public MyPlayerSeekbar() {
		super(PlayerApplication.context, R.style.dialog);
		
		setCanceledOnTouchOutside(false);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}
	
	public void showStatusSeekbar(PlayStatusData playStatusData) {
		// Does nothing while the bar is already showing or when the data is null; showing also
		// arms the 6-second auto-hide through showDlg.
		if (!isShowing() && playStatusData != null) {
			isSendLeftAndRight=false;
			playerStatusView.basicSeekbar.setShown(true);
			this.playerStatusView.show(playStatusData);
			showDlg();
		}
	}

	public void initStatusSeekbar(PlayStatusData playStatusData,String uiMode) {
		if(playStatusData!=null){
			// Builds a new status view on each call and makes it the dialog content before init
			// fills it with the data.
			playerStatusView=null;
			playerStatusView=new SeekbarStatus_Std(PlayerApplication.context);

			playerStatusView.setParentDlg(this);
			
			setContentView(playerStatusView);
			playerStatusView.basicSeekbar.setShown(true);
			playerStatusView.init(playStatusData);
		}
	}
	
	public void initStatusSeekbarListener(SeekBarSeekListener listener)
	{
		playerStatusView.basicSeekbar.setSeekbarListener(listener);
	}
	
	public void updateStatusSeekbar(PlayStatusData playStatusData) {
		if (playStatusData != null) {
			// For online video, updates are dropped for 1000 ms after the last seek: with a seek
			// at time t, an update at t+600 is ignored and one at t+1200 is applied.
			if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
				if (System.currentTimeMillis() - playerStatusView.basicSeekbar.getSeekedSeekTimeMills() > 1000)
					playerStatusView.update(playStatusData);
			} else {
				playerStatusView.update(playStatusData);
			}
		}
	}

	public void hideStatusSeekbar() {
		isSendLeftAndRight=false;
		dismissDlg();
	}
	
	public void dismissDlg()
	{
		// Goes through dismiss, so the 800 ms seek guard applies.
		playerStatusView.basicSeekbar.setBarShow(false);
		if(isShowing()){
			dismiss();
		}
	}
	
	private void dismissDlgShortly()
	{
		playerStatusView.basicSeekbar.setBarShow(false);
		if(isShowing()){
			if (mAutoHideHandler.hasMessages(UI_HIDE)) {
				mAutoHideHandler.removeMessages(UI_HIDE);
			}
			SkyLogger.d("Su", "MyPlayerSeekbar hideSeekbar dismiss shortly");
			// Calls the Dialog dismiss directly, skipping the 800 ms guard in the override below.
			super.dismiss();
		}
	}
	
	public void dismiss() {
		// The pending hide is removed even when the guard below keeps the dialog open.
		if (mAutoHideHandler.hasMessages(UI_HIDE)) {
			mAutoHideHandler.removeMessages(UI_HIDE);
		}
		// 距上次seek不足800ms时不关闭
		if (System.currentTimeMillis()
				- playerStatusView.basicSeekbar.getCurrentSeekTimeMills() >=800) {
			SkyLogger.d("Su", "MyPlayerSeekbar hideSeekbar dismiss delay");
			try {
				super.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void interruptAutoHide() {
		autoHide();
	}

	public void showDlg(){
		show();
		autoHide();
		SkyLogger.d("Su", "MyPlayerSeekbar showSeekbar");
	}
	
	private void autoHide() {
		// Keeps at most one pending hide: any queued one is removed and a new one is posted 6000
		// ms out, so each call restarts the countdown.
		if(mAutoHideHandler.hasMessages(UI_HIDE)){
			mAutoHideHandler.removeMessages(UI_HIDE);
		}
		mAutoHideHandler.sendEmptyMessageDelayed(UI_HIDE, HIDE_TIME);
	}
	
	private void showTheSeekedBarIfNeed(int keyCode,KeyEvent event)
	{
		// 用21或22去操作，自动唤醒播放条
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
				|| keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == 764 || keyCode == 765) {
			// On the first 764 or 765 since the bar was shown or hidden, the seek bar takes focus
			// and receives three right-key steps through its key listener. The original key is
			// then forwarded below, like the arrow, rewind and fast-forward keys.
			if(!isSendLeftAndRight&&(keyCode == 764 || keyCode == 765)){
				playerStatusView.basicSeekbar.seekedSeekbar.requestFocus();
				playerStatusView.basicSeekbar.seekedSeekbar.requestFocusFromTouch();
				playerStatusView.basicSeekbar.onKeyListener.onKey(playerStatusView.basicSeekbar.seekedSeekbar, KeyEvent.KEYCODE_DPAD_RIGHT, event);
				playerStatusView.basicSeekbar.onKeyListener.onKey(playerStatusView.basicSeekbar.seekedSeekbar, KeyEvent.KEYCODE_DPAD_RIGHT, event);
				playerStatusView.basicSeekbar.onKeyListener.onKey(playerStatusView.basicSeekbar.seekedSeekbar, KeyEvent.KEYCODE_DPAD_RIGHT, event);
				isSendLeftAndRight=true;
				SkyLogger.d("Su", "first time shuffle onKey,three times right move");
			}
			playerStatusView.onKeyDown(keyCode, event);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		showTheSeekedBarIfNeed(keyCode, event);
		// Runs for every key, so any press keeps the bar open for another 6 seconds.
		autoHide();

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_TV_INPUT:
		case 227:
		case 228:
		case 756:
		case 760:
		case 767:
		case 768:
		case 769:
		case 770:
			// These keys close the bar at once, without the seek guard. The switch does not
			// return, so they still reach the listener below.
			dismissDlgShortly();
			break;
		default:
			break;
		}

		// Back closes the bar at once; every other key, including those closed above, is passed to
		// the listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissDlgShortly();
		} else {
			if(playerStatusView.basicSeekbar.getSeekbarListener()!=null){
				playerStatusView.basicSeekbar.getSeekbarListener().onSeekBarKeyDown(keyCode);
			}
		}
		
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler dismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDlg();
			super.handleMessage(msg);
		}
	};
}
