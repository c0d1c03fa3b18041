/*
 * Builds and drives a player status overlay: a frame holding the seek bar, the current and total
 * time, the title and resolution label, a Dolby sign and a seek-time hint, all created once in the
 * constructor. init takes a play-status object as shared state, show copies a full update into it
 * and restarts the auto-hide timer, and update copies only the buffer and current position. Times
 * in milliseconds are turned into bar positions on a scale that grows with the total length. Key
 * and touch input first pause the parent dialog's auto-hide, then go to the seek bar, and a
 * Handler message closes the dialog after the timeout. setParentDlg must be called before any
 * input arrives or the timer fires, because those paths call the dialog without a null check.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.player.ui.view.playerseekbar.MyPlayerSeekbar;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.Formatter;
import java.util.Locale;

public abstract class SkyPlayerStatus_Basic extends FrameLayout implements SkyPlayerSeekbar_Basic.OnYoungBarKeyDown {

	/////////////////////////////////////////////////////////////////	View Variable	////////////////////////////////////////////////////////////////////
	// This is the basel Layout

	protected FrameLayout contentLayout;

	/*********************************************************	seeking time	*********************************************************/
	protected LinearLayout seekTimeLayout;
	/**
	 * Together with seekTimeImgV, this sits in seekTimeLayout, which setFsVisible and
	 * setOnlyFsVisible show in place of currentTimeTextV.
	 */
	protected TextView seekTimeTextV;
	protected ImageView seekTimeImgV;

	// what's the resolution of tv box
	protected float dpDiv = 1;
	/**
	 * Both divisors come from SkyUIViewServiceBase in the constructor; dpDiv scales pixel sizes,
	 * so 1.5 on a 1280-wide display shrinks 106 to about 70.7.
	 */
	protected float spDiv = 1;

	// some subtitle
	protected LinearLayout titleLayout;
	protected TextView titleTextV;
	protected TextView definitionTextV;
	protected ImageView dolbySignImgV;
	
	// basic seekBar
	public SkyPlayerSeekbar_Basic basicSeekbar;

	// parentDialog view
	private MyPlayerSeekbar parentDlg;

	// current time textView
	protected TextView currentTimeTextV;

	// end time textView
	protected TextView surplusTimeTextV;

	/**
	 * Number of bar steps; calMaxProcess raises it above 100 for long media.
	 */
	protected int maxProcess = 100;
	protected float shortTimeShowWidth = 1;
	protected float longTimeShowWidth = 1;

	/**
	 * Shared state read by every update path; init replaces it with the caller's object, which
	 * show and update then overwrite field by field.
	 */
	private PlayStatusData data = new PlayStatusData();



	/////////////////////////////////////////////////////////////////////	dismiss functions	//////////////////////////////////////////////////

	// the auto hide after time || ms /////////////////////////////////////
	private final int HIDE_TIME = 6000;
	/**
	 * Milliseconds per bar step once the media is longer than 100 steps of this size.
	 */
	private final double ADJUST_TIME = 5000;
	private final int HIDE_MSG = 0;
	////////////////////////////////////////////////////////////////////////////

	@SuppressLint("HandlerLeak")
	private Handler dismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_MSG) {
				// When the dialog is already closed the message is dropped, and the seek bar flags
				// are not reset.
				if (parentDlg.isShowing()) {
					parentDlg.dismissDlg();
					basicSeekbar.setBarShow(false);
					basicSeekbar.isShown = false;
				}

				// Clears any duplicate hide message so that it cannot close a dialog opened again
				// later.
				removeMessages(HIDE_MSG);
			}
		}

	};



	// ////////////////////////////////////////////////////////////	construct
	// function	///////////////////////////////////////////////
	public SkyPlayerStatus_Basic(Context context) {
		super(context);
		dpDiv = SkyUIViewServiceBase.getResolutionDiv(context);
		spDiv = SkyUIViewServiceBase.getDpiDiv(context);
		// The views are built before the formatter exists, so nothing in initViews may call
		// timeToStr.
		initViews();
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	}

	// ///////////////////////////////////////////////////////////init views////////////////////////////////////////////////
	private void initViews() {
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		this.setFocusable(true);
		this.requestFocus();

		contentLayout = new FrameLayout(getContext());
		contentLayout.removeAllViews();
		// Children added to contentLayout later are drawn over earlier ones, so the seek-time
		// hint, added last, is drawn on top.
		addView(contentLayout);


//	// ##################################### 球形进度条 ##################################
	basicSeekbar = new SkyPlayerSeekbar_Basic(getContext(), this);
			basicSeekbar.setFocusable(true);
			basicSeekbar.setFocusableInTouchMode(true);
			basicSeekbar.requestFocus();
			basicSeekbar.requestFocusFromTouch();
			contentLayout.addView(basicSeekbar);
			
			// current time      ## 当前的时间 ##
			currentTimeTextV = new TextView(getContext());
			contentLayout.addView(currentTimeTextV);
			
			// titleLayout     ## 第二行的那一长条 ##
			titleLayout = new LinearLayout(getContext());
			contentLayout.addView(titleLayout);
			
			// title     ## title ##
			titleTextV = new TextView(getContext());
			titleTextV.setSingleLine(true);
			titleLayout.addView(titleTextV);
			
			// definitionTextV     ## 清晰度的标示  ##
			definitionTextV = new TextView(getContext());
			titleLayout.addView(definitionTextV);
			
			// end time    ## 电影的总时间 ##
			surplusTimeTextV = new TextView(getContext());
			contentLayout.addView(surplusTimeTextV);
			
			//Dolby sound sign
			dolbySignImgV = new ImageView(getContext());
			contentLayout.addView(dolbySignImgV);
			
			// initSeekText     ## 快进 快退的时间提示 ##
			seekTimeLayout = new LinearLayout(getContext());
			seekTimeLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			seekTimeLayout.setOrientation(LinearLayout.VERTICAL);
			seekTimeLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			seekTimeTextV = new TextView(getContext());
			seekTimeImgV = new ImageView(getContext());
			
			seekTimeLayout.addView(seekTimeTextV);
			seekTimeLayout.addView(seekTimeImgV);
			contentLayout.addView(seekTimeLayout);

	// ################################## END ###########################################

	}


	public void setParentDlg(MyPlayerSeekbar parentDlg) {
		this.parentDlg = parentDlg;
	}

	public void updateTitle(final PlayStatusData playTime) {
		show(playTime);
	}


	public void init(PlayStatusData playTime){
		// Keeps a reference to the caller's object rather than a copy, so the later setters in
		// show and update write into it.
		data = playTime;

		basicSeekbar.setTotalTime(data.getTotalTime());

		basicSeekbar.setData(data);

		// Opens in a quiet state, with no seek hint, current time or buffer; show later makes the
		// current time visible.
		seekTimeLayout.setVisibility(View.INVISIBLE);
		currentTimeTextV.setVisibility(View.INVISIBLE);

		basicSeekbar.setBufferVisible(View.INVISIBLE);

		String definition = data.getResolution();

		String currentDefinition = definitionTextV.getText().toString();

		// A null resolution leaves the previous label in place, and an identical one is not set
		// again.
		if (((currentDefinition == null) || (!(currentDefinition.equals(definition))))&& (definition != null)) {
			definitionTextV.setVisibility(View.VISIBLE);
			definitionTextV.setText(definition);
		}

		if (data.getTitle() != null) {
			titleTextV.setText(data.getTitle());
		} else {
			titleTextV.setText("");
		}

		basicSeekbar.isShown = true;
	}

	public void show(PlayStatusData playTime) {
		// The title is not copied here; only init sets it.
		data.setBufferTime(playTime.getBufferTime());
		data.setTotalTime(playTime.getTotalTime());
		data.setCurrentTime(playTime.getCurrentTime());
		data.setResolution(playTime.getResolution());
		data.setDolbySound(playTime.isDolbySound());
		
		updateDolbySoundView(data.isDolbySound());
		updateTitleDefinitionStyle(data.isDolbySound());
		basicSeekbar.setData(data);
		basicSeekbar.setTotalTime(data.getTotalTime());

		seekTimeLayout.setVisibility(View.INVISIBLE);
		currentTimeTextV.setVisibility(View.VISIBLE);

		String definition = data.getResolution();
		String currentDefinition = definitionTextV.getText().toString();
		if (((currentDefinition == null) || (!(currentDefinition.equals(definition))))&& (definition != null)) {
			definitionTextV.setVisibility(View.VISIBLE);
			definitionTextV.setText(definition);
		}

		// Runs before timeToProcessPos, so the text is updated even if the bar maths misbehaves
		// for a zero total time.
		updateSurplusTime(data.getCurrentTime(), data.getTotalTime());

		/* next line */
		// basic seekbar
		basicSeekbar.setCurrentProcess(timeToProcessPos(data.getCurrentTime()));
		basicSeekbar.setBufferProcess(timeToProcessPos(data.getBufferTime()));
		// Clears any seek preview left over from earlier input.
		basicSeekbar.setSeekProcess(0);
		/* end line */

		setCurrentTime(timeToProcessPos(data.getCurrentTime()),	timeToStr(data.getCurrentTime()));

		basicSeekbar.isShown = true;

		// Each show restarts the six-second countdown rather than adding a second one.
		dismissDialogAfter(HIDE_TIME);
	}

	public void update(PlayStatusData playTime) {
		data.setBufferTime(playTime.getBufferTime());
		data.setCurrentTime(playTime.getCurrentTime());

		updateSurplusTime(data.getCurrentTime(), data.getTotalTime());

		// While the bar is marked hidden, only the time text is refreshed, not the bar.
		if (basicSeekbar.isShown) {
			/* next line */
			// basic seekbar
			basicSeekbar
					.setCurrentProcess(timeToProcessPos(data.getCurrentTime()));
			basicSeekbar.setBufferProcess(timeToProcessPos(data.getBufferTime()));
			/* end line */

			setCurrentTime(timeToProcessPos(data.getCurrentTime()),timeToStr(data.getCurrentTime()));
		}
	}

	 ////////////////////////////////////////////public methods//////////////////////////////////////
	 // ############################ 把 MS 转换成标准时间 ############################//
	private Formatter mFormatter;
	private StringBuilder mFormatBuilder;
	@SuppressLint("DefaultLocale")
	protected String timeToStr(int time) {
		int totalSeconds = time / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}
	// end timeToStr

	private void calMaxProcess() {
		// With a zero total the last value stays in place. Example: a total of 1,000,000 ms gives
		// 200 steps, while 300,000 ms gives 60, which is raised to 100.
		if (data.getTotalTime() != 0) {

			maxProcess = (int) (data.getTotalTime() / ADJUST_TIME) > 100 ?	(int) (data.getTotalTime() / ADJUST_TIME)
										: 100;
		}
	}

	/**
	 * Recomputes the scale and pushes it to the bar on every call, then maps a time linearly, e.g.
	 * 150,000 ms of 300,000 ms on 100 steps gives 50.
	 */
	private int timeToProcessPos(double time) {
		calMaxProcess();
		basicSeekbar.setMaxProcess(maxProcess);
		return (int) (time / data.getTotalTime() * maxProcess);
	}

	// ############################ set dialog disappear after some ms ############################//
	public void dismissDialogAfter(int mills) {
		// Dropping the pending message first makes each call restart the countdown instead of
		// queueing a second close.
		if (dismissHandler.hasMessages(HIDE_MSG)) {
			dismissHandler.removeMessages(HIDE_MSG);
		}
		dismissHandler.sendEmptyMessageDelayed(HIDE_MSG, mills);
	}


	// ############################## SeekBar redraw callback function ##############################

	@Override
	public void OnExeKeyCode(int keyCode) {
		// Called by the seek bar on its own key handling, so each key press there keeps the
		// overlay open for another full timeout.
		parentDlg.interruptAutoHide();
		dismissDialogAfter(HIDE_TIME);
	}

	@Override
	public void setScroll(boolean isScroll) {

	}


	@Override
	public void setFsVisible(int visibility) {
		// The seek-time hint and the current-time text swap visibility, so only one of them shows
		// at a time.
		seekTimeLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			currentTimeTextV.setVisibility(View.INVISIBLE);
		} else {
			currentTimeTextV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setFsTime(int position, String text) {
		
	}

	@Override
	public void setCurrentTime(int position, String text) {
		
	}

	protected void changeTimeShowWidth(SkyUIViewServiceBase.FONT_STYLE font_style, ViewGroup view) {
		// Fixed widths scaled by the resolution divisor; both arguments are ignored.
		shortTimeShowWidth = 106 / dpDiv;
		longTimeShowWidth = 164 / dpDiv;
	}

	@Override
	public void setOnlyFsVisible(int fsvisibility) {
		seekTimeLayout.setVisibility(fsvisibility);
		if (fsvisibility == View.VISIBLE) {
			currentTimeTextV.setVisibility(View.INVISIBLE);
		} else {
			currentTimeTextV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key pauses the dialog's auto-hide before dispatch, whether or not a case below
		// handles it.
		parentDlg.interruptAutoHide();

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MENU:
			basicSeekbar.sendCmd(keyCode);
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			/* next line */
			// basic seekbar
			basicSeekbar.sendCmd(keyCode);
			/* end line */
			break;

		// Rewind and fast-forward are handled the same way as left and right.
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			/* next line */
			// basic seekbar
			basicSeekbar.setFirstTimeSeekBar();
			// Left, right, rewind and fast-forward do not seek here; they reveal the bar and move
			// focus to its seek control, which handles the keys from then on.
			basicSeekbar.setShown(true);
			if (basicSeekbar.getVisibility() == View.INVISIBLE) {
				basicSeekbar.setVisibility(View.VISIBLE);
			}
			basicSeekbar.seekedSeekbar.requestFocus();
			/* end line */
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			// Play/pause is forwarded as an Enter command.
			keyCode = KeyEvent.KEYCODE_ENTER;
			basicSeekbar.sendCmd(keyCode);
			break;
			
		case KeyEvent.KEYCODE_MEDIA_STOP:
			keyCode = KeyEvent.KEYCODE_MEDIA_STOP;
			basicSeekbar.sendCmd(keyCode);
			break;

		case 765:
		case 764:

			/* next line */
			// basic seekbar
			basicSeekbar.setFirstTimeSeekBar();
			// Unlike the arrow keys, these codes also show the seek control and switch the time
			// display to the seek hint.
			if (basicSeekbar.getVisibility() == View.INVISIBLE) {
				basicSeekbar.setVisibility(View.VISIBLE);
			}
			if (basicSeekbar.seekedSeekbar.getVisibility() == View.INVISIBLE) {
				basicSeekbar.seekedSeekbar.setVisibility(View.VISIBLE);
				setOnlyFsVisible(View.VISIBLE);
			}

			basicSeekbar.seekedSeekbar.requestFocus();
			/* end line */

			break;

		case KeyEvent.KEYCODE_BACK:
			basicSeekbar.sendCmd(keyCode);

			break;
		}
		// The event is always passed on to FrameLayout as well, so handled keys are not consumed
		// here.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Basic info: data and views which are supported can display in the first line
	 * */
	public void updateTitleDefinitionStyle(boolean isDolby) {

	}
	
	@Override
	public void updateSurplusTime(int currentTime, int totalTime) {

		// Shows elapsed and total time side by side, e.g. "00:01:05  /  01:30:00".
		surplusTimeTextV
				.setText(timeToStr(currentTime) + "  /  " + timeToStr(totalTime));

	}

	public interface ISeekbarStyleChanged {

		public void changeSeekbarStyle();

		public void changeStatusStyle();

		public void changeSeekbarFont();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// set unlimited auto hide
		parentDlg.interruptAutoHide();
		// Only the press is turned into a seek, using the x position of the touch; moves and
		// releases only pause the auto-hide.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			basicSeekbar.seekMouseTouchToPosition(event.getX());
		}

		return super.onTouchEvent(event);
	}
	
	private void updateDolbySoundView(boolean isDolby){
		if(dolbySignImgV != null){
			if(isDolby){
				dolbySignImgV.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the sign's space in the layout, so other views do not shift when
				// Dolby toggles.
				dolbySignImgV.setVisibility(View.INVISIBLE);
			}
		}
	}
}
