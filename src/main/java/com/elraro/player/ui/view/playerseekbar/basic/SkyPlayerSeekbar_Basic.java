/*
 * Draws a remote-control seek bar made of three stacked SeekBars: buffered progress, a focusable
 * preview bar that keys move, and the playback bar on top. Left/right, rewind/forward and keys
 * 764/765 step the preview by a step that grows the longer a key is held, and show the preview
 * time through OnYoungBarKeyDown. The seek is committed one second after the last step, or at once
 * on center/enter, by seekToPosition, which hands milliseconds to SeekBarSeekListener. Progress
 * maps to time through total_time and maxProcess, and setBarShow does nothing until setData has
 * supplied data.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.R;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.Formatter;
import java.util.Locale;

public class SkyPlayerSeekbar_Basic extends FrameLayout {
	/**
	 * When false, setCurrentProcess, setBufferProcess and setSeekProcess ignore updates from
	 * outside.
	 */
	protected boolean isShown = true;
	/**
	 * setSeekBarShow only calls setBarShow(true) while this is true, so the preview is re-synced
	 * to the playback position just once per showing.
	 */
	protected boolean isFirstKey = true;// 判断是否是第一次按键触发seekbar显示
	protected boolean isSeekbarShown = false;

	/**
	 * Total duration; timeToStr reads the derived values as milliseconds.
	 */
	protected int total_time = 0;//总开时间
	/**
	 * Divisor in ProcessPosToTime and the clamp for forward steps, which stop at maxProcess - 1.
	 */
	private int maxProcess = 100;//最大时间值
	/**
	 * Resolution factor from SkyUIViewServiceBase; changeSeekbarStyle pads the bars by (int)(1.0f
	 * / div).
	 */
	private float div = 1.0f;

	private static final int DOT_DISMISS = 1;//隐藏快进进度条
	private static final int CMD_DELAY = 2;// 按键后延时一段时间再执行跳转
	private static final int RESET_KEY_TIME = 3;//重置左右键的首次点击时间标记

	/**
	 * Both timestamps are static, so every instance shares them; they are set on each key step and
	 * on each commit.
	 */
	private static long currentSeekTimeMills = 0;//记录当前时间点
	private static long seekedSeekTimeMills = 0;// 记录上次跳转的时间
	/**
	 * Gate for keys 764/765: it is cleared on a step and set again by delayHandler after
	 * delayMillis, so at most one step runs per window.
	 */
	private boolean counting = true;
	private int delayMillis = 50;//50ms 间隔触发一次快进快退 （屏蔽按键长按事件）

	private int progress = 0;
	private int maxProgress = 1;
	/**
	 * Step unit, recomputed in getAccelerationSpeed as the bar max / 200, never below 1.
	 */
	private int range = 1;

	/**
	 * When true, the next getAccelerationSpeed call restarts the hold timer. It is set by
	 * RESET_KEY_TIME 300 ms after the last step and by every sendCmd.
	 */
	private boolean isResetKeyTime = true;
	private long mFirstKeyTime = 0;

	private PlayStatusData m_data;

	private SeekBar currentBar;
	private SeekBar bufferedBar;
	public SeekBar seekedSeekbar;

	private Drawable current_bar;
	private Drawable buffer_bar;
	private Drawable barbg;
	private Drawable barbg_tans;

	/**
	 * Horizontal offset subtracted from a mouse x in seekMouseTouchToPosition; changeSeekbarStyle
	 * sets it to 0.
	 */
	private static int mMoveLeftPadding = 0;

	public interface OnYoungBarKeyDown{
		/** 按键时执行操作*/
		public void OnExeKeyCode(int keycode);
		/**更新快进时间和显示seekbar*/
		public void setFsTime(int process,String time);
		/**更新播放时间和显示seekbar*/
		public void setCurrentTime(int process,String time);
		/**快进或者快退时显示seekbar*/
		public void setFsVisible(int visibleChange);
		/**时间变动时，更新结束时间减去当前时间*/
		public void updateSurplusTime(int timecurrent,int timetotal);
		public void setScroll(boolean isScroll);
		/**显示快进seekbar（此时没有滚动条）*/
		public void setOnlyFsVisible(int visibleChange);
	}
	private OnYoungBarKeyDown listener = null;

	/**
	 * div is read before initView, and the formatter wraps mFormatBuilder so that timeToStr can
	 * clear and reuse it.
	 */
	public SkyPlayerSeekbar_Basic(Context context, OnYoungBarKeyDown listener) {
		super(context);
		this.div = SkyUIViewServiceBase.getResolutionDiv(context);
		this.listener = listener;
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		initView();
	}	
	/**
	 * The add order puts currentBar on top of the preview and buffered bars. Only seekedSeekbar is
	 * focusable and carries onKeyListener, so key steps only work while it holds focus.
	 */
	private void initView() {
		currentBar = new SeekBar(getContext());
		currentBar.setProgress(0);
		currentBar.setFocusable(false);//false = 进度条不会得到焦点
		currentBar.setFocusableInTouchMode(false);
		currentBar.requestFocusFromTouch();

		bufferedBar = new SeekBar(getContext());
		bufferedBar.setProgress(0);
		bufferedBar.setFocusable(false);
		bufferedBar.setFocusableInTouchMode(false);


		seekedSeekbar = new SeekBar(getContext());
		seekedSeekbar.setProgress(0);
		seekedSeekbar.setFocusable(true);
		seekedSeekbar.setFocusableInTouchMode(false);
		seekedSeekbar.requestFocus();
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(bufferedBar,lp);
		addView(seekedSeekbar,lp);
		addView(currentBar,lp);
		seekedSeekbar.setOnKeyListener(onKeyListener);
		// Only ACTION_UP commits, and false is returned so SeekBar's own touch handling moves
		// currentBar's progress before seekTouchToPosition reads it.
		currentBar.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					seekTouchToPosition();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Marks the preview as active, syncs it on the first key of a showing, and forwards the key to
	 * the listener.
	 */
	public void setSeekBarShow(int keycode){
		isSeekbarShown = true;
		if (isFirstKey) {
			setBarShow(true);
		}
		listener.OnExeKeyCode(keycode);
	}

	/**
	 * Unlike setBarShow, this neither checks m_data nor changes isFirstKey or isSeekbarShown.
	 */
	public void setFirstTimeSeekBar(){//尚未显示时 显示seekbar滚动条
		if (!isSeekbarShown) {
			seekedSeekbar.setVisibility(View.VISIBLE);
			seekedSeekbar.requestFocus();
			seekedSeekbar.setProgress(currentBar.getProgress());//设置进度和当前一样
			listener.setFsTime(seekedSeekbar.getProgress(),ProcessToTime(seekedSeekbar.getProgress()));//设置进度条头部快进时间
			listener.setFsVisible(View.VISIBLE);//快进头+时间
		}
	}

	/**
	 * Showing copies the playback progress into the preview and clears isFirstKey; hiding resets
	 * both flags so the next key starts a fresh showing.
	 */
	public void setBarShow(boolean isVisible) {//显示滚动条 和头部时间
		if (m_data != null) {
			if (isVisible) {
				seekedSeekbar.setVisibility(View.VISIBLE);
				seekedSeekbar.requestFocus();
				listener.setFsVisible(View.VISIBLE);
				seekedSeekbar.setProgress(currentBar.getProgress());
				listener.setFsTime(seekedSeekbar.getProgress(),ProcessToTime(seekedSeekbar.getProgress()));
				isFirstKey = false;
				isSeekbarShown = true;
			} else {
				seekedSeekbar.setVisibility(View.INVISIBLE);
				listener.setFsVisible(View.INVISIBLE);
				isFirstKey = true;
				isSeekbarShown = false;
			}
		}
	}

	public OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Every event, key-up included, is reported before the early return, so only down and
			// repeat events move the preview.
			listener.OnExeKeyCode(keyCode);
			if (KeyEvent.ACTION_UP == event.getAction()) {//KeyEvent.ACTION_UP = 1
				return false;
			}

			switch (keyCode) {

				case KeyEvent.KEYCODE_BACK:// 返回
					// Returning false lets back keep propagating; sendCmd here only resets the
					// hold timer, because back is not one of its seek keys.
					setBarShow(false);
					sendCmd(keyCode);
					return false;
				case KeyEvent.KEYCODE_DPAD_UP:// 上
				case KeyEvent.KEYCODE_DPAD_DOWN:// 下
				case KeyEvent.KEYCODE_MENU:
					sendCmd(keyCode);
					return false;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_MEDIA_REWIND:// 快退
					// Example: max 1000 gives range 5, so a first press from progress 3 would go
					// to -2 and is clamped to 0.
					refreshCurrentSeekTimeMills();
					progress = seekedSeekbar.getProgress();
					int rewindSpeed = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_LEFT);

					progress = progress - rewindSpeed > 0 ? progress - rewindSpeed : 0;
					seekedSeekbar.setProgress(progress); //快进 快退
					listener.setFsTime(progress,ProcessToTime(progress));

					setSeekBarShow(KeyEvent.KEYCODE_DPAD_LEFT);
					// Each press re-posts CMD_DELAY, so a burst of presses commits one seek 1 s
					// after the last one; DOT_DISMISS hides the preview 8 s after the last press.
					if (seekedSeekbar.getVisibility() == View.VISIBLE) {
						if (mainHandler.hasMessages(CMD_DELAY)) {
							mainHandler.removeMessages(CMD_DELAY);
						}
						Message m = new Message();
						m.what = CMD_DELAY;
						m.arg1 = KeyEvent.KEYCODE_DPAD_LEFT;
						mainHandler.sendMessageDelayed(m, 1000);

						mainHandler.removeMessages(DOT_DISMISS);
						mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 8000);
					} else {
						mainHandler.removeMessages(DOT_DISMISS);
					}
					return true;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:// 快进
					refreshCurrentSeekTimeMills();
					progress = seekedSeekbar.getProgress();
					int forwardSpeed = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_RIGHT);

					progress = progress + forwardSpeed < maxProcess - 1 ? progress + forwardSpeed : maxProcess - 1;

					seekedSeekbar.setProgress(progress); //快进 快退
					listener.setFsTime(progress,ProcessToTime(progress));

					setSeekBarShow(KeyEvent.KEYCODE_DPAD_RIGHT);
					if (seekedSeekbar.getVisibility() == View.VISIBLE) {
						if (mainHandler.hasMessages(CMD_DELAY)) {
							mainHandler.removeMessages(CMD_DELAY);
						}

						Message m = new Message();
						m.what = CMD_DELAY;
						m.arg1 = KeyEvent.KEYCODE_DPAD_RIGHT;
						mainHandler.sendMessageDelayed(m, 1000);

						mainHandler.removeMessages(DOT_DISMISS);
						mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 8000);
					} else {
						mainHandler.removeMessages(DOT_DISMISS);
					}
					return true;

				case KeyEvent.KEYCODE_DPAD_CENTER:// 中
				case KeyEvent.KEYCODE_ENTER:// 中
					// The seek listener hears confirm keys only while no preview is showing.
					// sendCmd must run before setBarShow(false), because it only seeks while
					// isSeekbarShown is true.
					if (getSeekbarListener() != null && !isSeekbarShown) {
						getSeekbarListener().onSeekBarKeyDown(keyCode);
					}
					sendCmd(keyCode);
					if (isSeekbarShown) {
						currentBar.setProgress(seekedSeekbar.getProgress());
						setBarShow(false);
					}
					return true;

				case 764: {// 左移
					// Same step as left, gated by counting and re-enabled after delayMillis. It
					// passes KEYCODE_DPAD_LEFT, so it shares the hold timer with the D-pad left
					// key, and its dismiss delay is 3000 ms.
					refreshCurrentSeekTimeMills();
					if (counting) {
						counting = false;
						progress = seekedSeekbar.getProgress();

						int speed = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_LEFT);
						progress = progress - speed > 0 ? progress - speed : 0;
						seekedSeekbar.setProgress(progress); //快进 快退
						listener.setFsTime(progress,ProcessToTime(progress));

						setSeekBarShow(KeyEvent.KEYCODE_DPAD_LEFT);
						delayHandler.sendEmptyMessageDelayed(0, delayMillis);
						if (seekedSeekbar.getVisibility() == View.VISIBLE) {
							if (mainHandler.hasMessages(CMD_DELAY)) {
								mainHandler.removeMessages(CMD_DELAY);
							}

							Message m = new Message();
							m.what = CMD_DELAY;
							m.arg1 = KeyEvent.KEYCODE_DPAD_LEFT;
							mainHandler.sendMessageDelayed(m, 1000);

							mainHandler.removeMessages(DOT_DISMISS);
							mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 3000);
						} else {
							mainHandler.removeMessages(DOT_DISMISS);
						}
					}
					return true;
				}

				case 765: {// 右移
					// Mirror of 764 in the forward direction, clamped at maxProcess - 1, with an
					// 8000 ms dismiss delay.
					refreshCurrentSeekTimeMills();
					if (counting) {
						counting = false;

						progress = seekedSeekbar.getProgress();

						int speed = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_RIGHT);

						progress = progress + speed < maxProcess - 1 ? progress + speed : maxProcess - 1;

						seekedSeekbar.setProgress(progress); //快进 快退
						listener.setFsTime(progress,ProcessToTime(progress));

						setSeekBarShow(KeyEvent.KEYCODE_DPAD_RIGHT);
						delayHandler.sendEmptyMessageDelayed(0, delayMillis);

						if (seekedSeekbar.getVisibility() == View.VISIBLE) {
							if (mainHandler.hasMessages(CMD_DELAY)) {
								mainHandler.removeMessages(CMD_DELAY);
							}

							Message m = new Message();
							m.what = CMD_DELAY;
							m.arg1 = KeyEvent.KEYCODE_DPAD_RIGHT;
							mainHandler.sendMessageDelayed(m, 1000);

							mainHandler.removeMessages(DOT_DISMISS);
							mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 8000);
						} else {
							mainHandler.removeMessages(DOT_DISMISS);
						}
					}
					return true;
				}

				default:
					break;
			}
			return false;
		}
	};

	private int direct = 0;
	/**
	 * The hold timer restarts on a change of direction or after isResetKeyTime is set. Re-posting
	 * RESET_KEY_TIME each call means a gap of over 300 ms between steps drops back to the slowest
	 * speed. Example: max 10000 gives range 50, and a key held 2.5 s gives heldSeconds 2, a step
	 * of 300.
	 */
	private int getAccelerationSpeed(int keyCode) {
		if (isResetKeyTime|| direct != keyCode) {//第一次按键或者按键切换
			direct = keyCode;
			mFirstKeyTime = System.currentTimeMillis();
			isResetKeyTime = false;
		}
		// The modulo wraps the held time every 100 s, so acceleration starts over after that long
		// a hold.
		long heldMillis = Math.abs(System.currentTimeMillis() - mFirstKeyTime) % 100000;
		int heldSeconds = (int)((float)heldMillis / 1000f);

		maxProgress = seekedSeekbar.getMax();

		// Example: a max of 100 gives 0, which is raised to 1 step.
		range = maxProgress / 200;
		if (range < 1) {
			range = 1;
		}

		if(mainHandler.hasMessages(RESET_KEY_TIME)) {
			mainHandler.removeMessages(RESET_KEY_TIME);
		}
		mainHandler.sendEmptyMessageDelayed(RESET_KEY_TIME,300);
        switch (heldSeconds) {//   X*maxProgress / 200
        case 0:
            return 	range * 1;
        case 1:
            return 	range * 3;
        case 2:
            return 	range * 6;
        case 3:
            return 	range * 8;
        case 4:
            return 	range * 12;
        default:
            return 	range * 20;
        }
	}

	/**
	 * Showing also gives the preview focus so that keys reach onKeyListener; passing false hides
	 * nothing.
	 */
	public void setShown(boolean isShown) {
		this.isShown = isShown;
		if(isShown) {
			seekedSeekbar.setVisibility(View.VISIBLE);
			seekedSeekbar.requestFocus();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_DELAY:
					// The message has already left the queue here, so sendCmd seeks only if
					// isSeekbarShown is still true.
					sendCmd(msg.arg1);
					break;
				case DOT_DISMISS:
					// Hides the preview and resets it to the playback position; isSeekbarShown and
					// isFirstKey are left unchanged.
					seekedSeekbar.setVisibility(View.INVISIBLE);
					listener.setOnlyFsVisible(View.INVISIBLE);
					seekedSeekbar.setProgress(currentBar.getProgress());
					break;
				case RESET_KEY_TIME:
					isResetKeyTime = true;
					break;
				default:
					break;
			}
		}

	};
	/*delayMillis 后允许再次触发快进快退*/
	@SuppressLint("HandlerLeak")
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Also tells the listener that scrolling is allowed again.
			listener.setScroll(true);
			counting = true;
			super.handleMessage(msg);
		}
	};

	/**
	 * Clamps pos to maxProcess, then scales linearly. Example: total 3,600,000 ms, max 1000, pos
	 * 250 gives 900,000 ms.
	 */
	private float ProcessPosToTime(float pos) {
		float realpos = pos > maxProcess ? maxProcess : pos;
		return total_time * realpos / (maxProcess);
	}

	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	@SuppressLint("DefaultLocale")
	private String timeToStr(int time) {
		int totalSeconds = time / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}
	private String ProcessToTime(int pos) {
		return timeToStr((int)ProcessPosToTime(pos));
	}

	public void setData(PlayStatusData data) {
		m_data = data;
	}
	public void setTotalTime(int total){
		this.total_time = total;
	}
	/**
	 * 最大时间值设定
	 * */
	public void setMaxProcess(int maxprocess){
		this.maxProcess = maxprocess;
		maxProgress = maxprocess;
		currentBar.setMax(maxprocess);
		bufferedBar.setMax(maxprocess);
		seekedSeekbar.setMax(maxprocess);
	}

	/**
	 * 当前时间线
	 * */
	public void setCurrentProcess(int process){
		if (isShown) {
			currentBar.setProgress(process);
		}
	}
	/**
	 * 缓存时间线
	 * */
	public void setBufferProcess(int process){
		if (isShown) {
			bufferedBar.setProgress(process);
		}
	}
	/**
	 * 播放位置点
	 * */
	public void setSeekProcess(int process){
		if (isShown) {
			seekedSeekbar.setProgress(process);
			listener.setFsTime(process,ProcessToTime(process));
		}
	}

	public void setBufferVisible(int visibility){
		bufferedBar.setVisibility(visibility);
	}

	/**
	 * Only confirm, left/right and 764/765 keys can seek, and only while the preview is showing or
	 * a delayed seek is pending. Removing CMD_DELAY first keeps the seek from running twice. Any
	 * key restarts acceleration.
	 */
	public void sendCmd(int keycode) {
		if (keycode == KeyEvent.KEYCODE_ENTER
				|| keycode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keycode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keycode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keycode == 764
				|| keycode == 765) {
			if (isSeekbarShown || mainHandler.hasMessages(CMD_DELAY)) {
				if (mainHandler.hasMessages(CMD_DELAY)) {
					mainHandler.removeMessages(CMD_DELAY);
				}
				seekToPosition();
			}

		}
		isResetKeyTime = true;
	}

	private SeekBarSeekListener seekListener;

	public void setSeekbarListener(SeekBarSeekListener listener) {
		seekListener = listener;
	}

	public SeekBarSeekListener getSeekbarListener() {
		return seekListener;
	}

	/**
	 * Commits the position the user touched on currentBar, which differs from seekToPosition's
	 * source, the preview bar. The preview is synced and shown, and timestamps are refreshed.
	 * Nothing happens without a seek listener.
	 */
	public void seekTouchToPosition() {
		if (seekListener != null) {
			seekedSeekbar.setProgress(currentBar.getProgress());
			setBarShow(true);
			seekListener.setToPosition((int)ProcessPosToTime(currentBar.getProgress()));
			listener.setCurrentTime(currentBar.getProgress(),ProcessToTime(currentBar.getProgress()));
			listener.updateSurplusTime((int)ProcessPosToTime(currentBar.getProgress()),(int)ProcessPosToTime(currentBar.getMax()));
			refreshCurrentSeekTimeMills();
			refreshSeekedSeekTimeMills();

			SkyLogger.d("Su","SkyPlayerSeekbar_Basic seekTouchToPosition : "+currentBar.getProgress() +"  "+ProcessToTime(currentBar.getProgress()));

		}
	}
	public void seekMouseTouchToPosition(float x) {

		// Example: x 250, padding 0, width 1000, max 100 gives progress 25; results outside
		// 0..maxProcess are clamped.
		int process = (int) (((x - mMoveLeftPadding) / currentBar.getMeasuredWidth()) * currentBar.getMax());
		if (process < 0) {
			process = 0;
		} else if (process > maxProcess) {
			process = maxProcess;
		}
		currentBar.setProgress(process);
		seekTouchToPosition();
	}
	/**
	 * Copies the preview into the playback bar, sends the time in milliseconds to the seek
	 * listener, and updates the current and remaining times. Nothing happens without a seek
	 * listener.
	 */
	public void seekToPosition() {
		if (seekListener != null) {
			currentBar.setProgress(seekedSeekbar.getProgress());
			seekListener.setToPosition((int)ProcessPosToTime(seekedSeekbar.getProgress()));
			listener.setCurrentTime(seekedSeekbar.getProgress(),ProcessToTime(seekedSeekbar.getProgress()));
			listener.updateSurplusTime((int)ProcessPosToTime(seekedSeekbar.getProgress()),(int)ProcessPosToTime(seekedSeekbar.getMax()));
			refreshCurrentSeekTimeMills();
			refreshSeekedSeekTimeMills();

			SkyLogger.d("Su","SkyPlayerSeekbar_Basic seekToPosition : "+seekedSeekbar.getProgress() +"  "+ProcessToTime(seekedSeekbar.getProgress()));
		}
	}

	private void createDrawable(){
		// The buffered bar's fill and the preview's whole track use the transparent drawable, so
		// only the playback bar shows a visible fill.
		barbg_tans = getResources().getDrawable(R.drawable.transparent); //透明滚动条
		barbg = getResources().getDrawable(R.drawable.std_player_seekbg);
		current_bar= getResources().getDrawable(R.drawable.std_player_current_process);
		buffer_bar = getResources().getDrawable(R.drawable.transparent);
		setSeekbarDrawable();
	}
	private void setSeekbarDrawable() {
		// Setup custom drawables for the progress bar
		Drawable[] layers = new Drawable[2];
		// Layer 0 is the track and layer 1 a left-anchored horizontal ClipDrawable, so the fill
		// grows from the left as progress raises the level.
		layers[1] = new ClipDrawable(current_bar, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		layers[0] = barbg;
		LayerDrawable seekbarBg = new LayerDrawable(layers);
		currentBar.setProgressDrawable(seekbarBg);
		Drawable[] layers_buffer = new Drawable[2];
		layers_buffer[1] = new ClipDrawable(buffer_bar, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		layers_buffer[0] = barbg;
		LayerDrawable bufferseekbarBg = new LayerDrawable(layers_buffer);
		bufferedBar.setProgressDrawable(bufferseekbarBg);
		// The layers_buffer array is refilled for the preview bar after the buffered bar's
		// LayerDrawable has been built from it.
		layers_buffer[1] = new ClipDrawable(barbg_tans, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		layers_buffer[0] = barbg_tans;
		LayerDrawable bufferseekdotbarBg = new LayerDrawable(layers_buffer);
		seekedSeekbar.setProgressDrawable(bufferseekdotbarBg);
	}
	/**
	 * change seekbar style
	 */
	public void changeSeekbarStyle(){
		// The drawables are applied only here; currentBar loses its thumb and the other two get a
		// transparent one.
		createDrawable();

		mMoveLeftPadding = 0;
		bufferedBar.setPadding(0, (int) (1.0f / div), 0, (int) (1.0f / div));
		seekedSeekbar.setPadding(0, (int) (1.0f / div), 0, (int) (1.0f / div));
		currentBar.setThumb(null);
		bufferedBar.setThumb(getResources().getDrawable(R.drawable.transparent)); //virtual thumb
		seekedSeekbar.setThumb(getResources().getDrawable(R.drawable.transparent)); //virtual thumb
	}

	/**
	 * Time of the last key step or commit, read by callers outside this view.
	 */
	public synchronized long getCurrentSeekTimeMills() {
		return currentSeekTimeMills;
	}
	public synchronized void refreshCurrentSeekTimeMills() {
		currentSeekTimeMills = System.currentTimeMillis();
	}

	public synchronized long getSeekedSeekTimeMills() {
		return seekedSeekTimeMills;
	}
	/**
	 * Set only when a seek is committed, by touch or by keys.
	 */
	public synchronized void refreshSeekedSeekTimeMills() {
		seekedSeekTimeMills = System.currentTimeMillis();
	}
}
