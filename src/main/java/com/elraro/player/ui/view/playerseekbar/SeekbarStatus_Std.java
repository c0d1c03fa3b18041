/*
 * Builds the standard bottom playback bar and places each of its parts. A strip runs along the
 * bottom of the screen with a thin progress bar at its top edge. The title and definition tag sit
 * on the left, the remaining time and Dolby icon on the right, and a time bubble follows the seek
 * position. The constructor applies the layout, then the seekbar style, then the font width, all
 * using views and scale factors (dpDiv, spDiv) held by the base class. setFsTime places the bubble
 * and calls autoSeekImg, which queues a delayed message; the handler then starts a fade whose
 * listener hides the bubble and restores its alpha.
 */
package com.elraro.player.ui.view.playerseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.PlayerApplication;
import com.elraro.player.R;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerStatus_Basic;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class SeekbarStatus_Std extends SkyPlayerStatus_Basic implements SkyPlayerStatus_Basic.ISeekbarStyleChanged{
	/**
	 * Message code the handler reacts to; any other code is ignored.
	 */
	private final static int SEEK_IMG_HIDE_MSG = 1;
	private final static int SEEK_IMG_HIDE_TIME = 2000;
	/**
	 * Fade from opaque to transparent over 1000 ms, built in changeStatusStyle.
	 */
	private AlphaAnimation alphaAnimation;
	
	@SuppressLint("HandlerLeak")
	private Handler stdSeekImgHideHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEEK_IMG_HIDE_MSG:
				if(seekTimeLayout.isShown() && SeekbarStatus_Std.this.seekTimeLayout.getAlpha() == 1){
					SkyLogger.d("Su", "update time to autoSeekImg   ->hideBegin");
					SeekbarStatus_Std.this.seekTimeLayout.startAnimation(alphaAnimation);
				}				
				break;

			default:
				break;
			}
		}
		
	};

	public SeekbarStatus_Std(Context context) {
		super(context);
		changeStatusStyle();
		changeSeekbarStyle();
		changeSeekbarFont();
	}

	@Override
	public void changeSeekbarFont() {
		changeTimeShowWidth(SkyUIViewServiceBase.FONT_STYLE.STYSTEM, this);
	}

	@Override
	public void changeSeekbarStyle() {
		basicSeekbar.changeSeekbarStyle();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	@Override
	public void changeStatusStyle() {
		// 总布局
		// 屏幕高度  1920*1080
		int height = (int) (98f / dpDiv);
		FrameLayout.LayoutParams content_lps = new FrameLayout.LayoutParams((int) (1920 / dpDiv), height);
		content_lps.gravity = Gravity.BOTTOM;
		contentLayout.setLayoutParams(content_lps);
		contentLayout.setBackgroundResource(R.drawable.std_seekbar_bg);
		
		// Every hover movement over the main layout is consumed. Only a hover inside the bottom 98
		// design pixels, where this bar sits, asks the UI controller to show the play status.
		PlayerApplication.mainLayout.setOnHoverListener(new View.OnHoverListener() {
				
				@Override
				public boolean onHover(View view, MotionEvent event) {
					boolean handled = false;
					if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
						handled = true;
						// The top of the bar: 1080 - 98 = 982 on the 1080-high layout, scaled by dpDiv.
						if(event.getY() > 982f / dpDiv){
							//状态栏弹出
							PlayerUIControl.getInstance().showPlayStatus();
						}
					}
					return handled;
				}
			});

		
		// seekBar
		FrameLayout.LayoutParams seek_lps = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (6f / dpDiv));
		seek_lps.bottomMargin = (int) (97f / dpDiv);
		basicSeekbar.setLayoutParams(seek_lps);
		basicSeekbar.setPadding(0, 0, 0, 0);
		
		// 当前时间
		contentLayout.removeView(currentTimeTextV);
		
		// 标题
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams titleLayout_lps = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		titleLayout_lps.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		titleLayout_lps.leftMargin = (int) (39f / dpDiv);
		titleLayout.setLayoutParams(titleLayout_lps);
		titleTextV.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		titleTextV.setSingleLine();
		titleTextV.setMaxEms(20);
		titleTextV.setEllipsize(TextUtils.TruncateAt.END);
		titleTextV.setTextSize(46 / spDiv);
		titleTextV.setTextColor(0xeedddddd);
		definitionTextV.setGravity(Gravity.CENTER);
		definitionTextV.setSingleLine();
		definitionTextV.setTextSize(38 / spDiv);
		definitionTextV.setTextColor(0xffdcdcdc);
		definitionTextV.setBackgroundResource(R.drawable.std_definition_bg);
		definitionTextV.setPadding((int)(12f/dpDiv), (int)(3f/dpDiv), (int)(12f/dpDiv), (int)(3f/dpDiv));
		LinearLayout.LayoutParams definitionTextV_lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		definitionTextV_lps.leftMargin = (int) (8f / dpDiv);
		definitionTextV.setVisibility(View.INVISIBLE);
		definitionTextV.setLayoutParams(definitionTextV_lps);
		
		// 剩余时间
        surplusTimeTextV.setSingleLine();
        surplusTimeTextV.setTextSize(42 / spDiv);
        surplusTimeTextV.setTextColor(0xeedddddd);
        FrameLayout.LayoutParams surplusTimeTextV_lps = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        surplusTimeTextV_lps.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        surplusTimeTextV_lps.rightMargin = (int) (39f / dpDiv);
        surplusTimeTextV.setLayoutParams(surplusTimeTextV_lps);
        
        // 杜比音标识
		dolbySignImgV.setScaleType(ImageView.ScaleType.CENTER);
        dolbySignImgV.setImageResource(R.drawable.dolby_sign);
		FrameLayout.LayoutParams dolbySignImgV_lps = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		dolbySignImgV_lps.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		dolbySignImgV_lps.topMargin = (int) (4f / dpDiv);
		dolbySignImgV_lps.rightMargin = (int) (428f / dpDiv);
		dolbySignImgV.setLayoutParams(dolbySignImgV_lps);
		
		// The bubble is taken out of contentLayout and added to this view instead, with a bottom
		// margin of 98 so it sits just above the bar.
		contentLayout.removeView(seekTimeLayout);
		// 时间显示
		FrameLayout.LayoutParams seekTimeLayout_lps = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		seekTimeLayout_lps.bottomMargin = (int) (98f / dpDiv);
		seekTimeLayout_lps.gravity = Gravity.BOTTOM;
		seekTimeLayout.setLayoutParams(seekTimeLayout_lps);
		seekTimeImgV.setImageResource(R.drawable.std_seek_img);
		seekTimeTextV.setSingleLine();
		seekTimeTextV.setTextColor(0xff082760);
		seekTimeTextV.setTextSize(42 / spDiv);
		seekTimeTextV.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		seekTimeTextV.setBackgroundResource(R.drawable.std_seek_time_bg);
		
		addView(seekTimeLayout);
		// Used in setFsTime as 38 design pixels: how far the bubble box may shift past a screen
		// edge before its pointer image moves instead.
		minX = -38f/dpDiv;
		alphaAnimation = new AlphaAnimation(1,0);
		alphaAnimation.setDuration(1000);
		// The end of the fade hides the bubble and puts alpha back to 1, so the next autoSeekImg
		// shows an opaque bubble and the handler's alpha check passes again.
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SeekbarStatus_Std.this.seekTimeLayout.setVisibility(View.VISIBLE);
				SeekbarStatus_Std.this.seekTimeLayout.setAlpha(1);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
					SeekbarStatus_Std.this.seekTimeLayout.setVisibility(View.INVISIBLE);
					SeekbarStatus_Std.this.seekTimeLayout.setAlpha(1);
					SkyLogger.d("Su", "update time to autoSeekImg   ->hideEnd");
			}
		});
	}

	/**
	 * Design width; screenWidth/dpDiv is the real width that seek positions are mapped onto.
	 */
	private int screenWidth = 1920;
	private float minX = 0;
	/**
	 * Maps the position to a pixel, x = position * (1920/dpDiv) / maxProcess, and centres the
	 * 256-wide bubble on it unless that would cross an edge. seekTimeImgV's x is relative to the
	 * bubble box, so the pointer can stay over x while the box is pinned. Example with dpDiv 1 and
	 * maxProcess 1000: position 500 gives x 960 and a bubble left of 832, which is the middle
	 * case.
	 */
	@Override
	public void setFsTime(int position, String time) {
		//先折算像素值
		float bubbleWidth = 256f/dpDiv;
		float x = position*(screenWidth/dpDiv)/maxProcess;
		float bubbleLeft = x - bubbleWidth/2f;
		// Left edge, x <= 128 at dpDiv 1. At x 50 the box is pinned at 0 and the pointer moves to
		// -78; at x 20 the pointer stays at -90 and the box slides to -18.
		if(bubbleLeft<=0){
			//放在左一，新的左一是0，当前值距离起点小于显示图标一半距离，新的左二距离值无法保持
			//新的左一就是0，需要计算出图标与显示文字差值
			if(x>=Math.abs(minX)){ 
                //显示框左上角图片显示
				seekTimeImgV.setX(x-bubbleWidth/2f);
				seekTimeLayout.setX(0);
			}else{
				//负值情况或其他情况
				if(x<0){
					x = 0;
				}
				seekTimeImgV.setX(Math.abs(minX)-bubbleWidth/2f );
			    seekTimeLayout.setX(x-Math.abs(minX));
			}
		}else if(bubbleLeft>=(screenWidth/dpDiv-bubbleWidth)){
			//放在右端,当前值距离终点小于显示图标一半距离，新的右一距离值无法保持
			//新的右一就是(screenWidth/dpDiv-bubbleWidth),需要计算出图标与显示文字差值
			if(x >= (screenWidth/dpDiv-Math.abs(minX))){
				if(x>(screenWidth/dpDiv)){
					x = screenWidth/dpDiv;
				}
				seekTimeImgV.setX(bubbleWidth/2f -Math.abs(minX));
				seekTimeLayout.setX(Math.abs(minX)+x- bubbleWidth);
			}else{
				seekTimeImgV.setX(x- (screenWidth/dpDiv-bubbleWidth/2));
				seekTimeLayout.setX(screenWidth/dpDiv-bubbleWidth);
			}
		}else{
			//放在中间
			seekTimeImgV.setX(0);
			seekTimeLayout.setX(bubbleLeft);
		}
		
		// The first two and the last position override the cases above and place the bubble as if
		// x were 0 or the full width: at dpDiv 1 the box goes to -38 or 1702.
		if(position >= maxProcess - 1) {
			seekTimeImgV.setX(bubbleWidth/2f -Math.abs(minX));
			seekTimeLayout.setX(Math.abs(minX)+screenWidth/dpDiv-bubbleWidth);
		} else if(position <= 1) {
			seekTimeImgV.setX(Math.abs(minX)-bubbleWidth/2f );
		    seekTimeLayout.setX(-Math.abs(minX));
		}
		
		seekTimeTextV.setText(time);
		seekTimeLayout.requestLayout();
		autoSeekImg();
	}

	/**
	 * Current-time updates do nothing in this style; their text view was removed from the bar in
	 * changeStatusStyle.
	 */
	@Override
	public void setCurrentTime(int position, String time) {
	}

	/**
	 * Shows the bubble only while this view is on screen, then replaces any pending hide message
	 * with one due in 2000 ms. Repeated seeks therefore keep the bubble visible until they pause
	 * for two seconds.
	 */
	private synchronized void autoSeekImg(){
		if(isShown()){
			seekTimeLayout.setVisibility(View.VISIBLE);
			seekTimeLayout.setAlpha(1);
		}
		if(stdSeekImgHideHandler.hasMessages(SEEK_IMG_HIDE_MSG)){
			stdSeekImgHideHandler.removeMessages(SEEK_IMG_HIDE_MSG);
		}
		
		stdSeekImgHideHandler.sendEmptyMessageDelayed(SEEK_IMG_HIDE_MSG, SEEK_IMG_HIDE_TIME);
	}

	/**
	 * Limits the title width in ems beside the definition tag. The base is 22, or 19 with the
	 * Dolby icon. A trimmed tag longer than 2 characters keeps the base, 1 or 2 characters add 2,
	 * and an all-blank tag adds 3. An empty tag leaves the limit unchanged. Example: Dolby with
	 * tag "HD" gives 21.
	 */
	@Override
	public void updateTitleDefinitionStyle(boolean isDolbySound) {
		String definition = definitionTextV.getText().toString();
		int basicMaxEms = 22;
		if(isDolbySound){
			basicMaxEms = 19;
		}
		if(!TextUtils.isEmpty(definition)){
			definition = definition.trim();
			if(definition.length() > 2 ){
				titleTextV.setMaxEms(basicMaxEms);
			}else if(definition.length() > 0){
				titleTextV.setMaxEms(basicMaxEms +2);
			}else {
				titleTextV.setMaxEms(basicMaxEms +3);
			}
		}
	}
}
