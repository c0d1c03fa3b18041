/*
 * Toggles a pause overlay on PlayerApplication.mainLayout. The overlay is a half-transparent black
 * layer plus a pause icon, laid out for a 1920x1080 design and divided by resolutionDiv.
 * showPauseView removes an existing overlay or otherwise builds a new one, while hidePauseView
 * only removes it. One shared instance holds both layouts.
 */
package com.elraro.player.ui.view;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.elraro.player.PlayerApplication;
import com.elraro.player.R;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class SkyPauseView {
	
	private FrameLayout pauseLayout,alphaLayout;

	/**
	 * Scale divisor read once at construction. Example: 1.5 turns 1920x1080 into 1280x720.
	 */
	private float resolutionDiv;

	public SkyPauseView(){
		
		resolutionDiv = SkyUIViewServiceBase.getResolutionDiv(PlayerApplication.context);
	}
	private static SkyPauseView instance;

	public static SkyPauseView getInstance() {
		if (instance == null) {
			instance = new SkyPauseView();
		}

		return instance;
	}

	public void showPauseView() {
		// A non-null pauseLayout means the overlay is showing, so this call removes it instead of
		// adding a second copy.
		if(pauseLayout!=null){
			PlayerApplication.mainLayout.removeView(pauseLayout);
			PlayerApplication.mainLayout.removeView(alphaLayout);
			pauseLayout = null;
			alphaLayout = null;
		}else{
			alphaLayout = new FrameLayout(PlayerApplication.context);
			alphaLayout.setLayoutParams(new LayoutParams((int) (1920/resolutionDiv), (int) (1080/resolutionDiv)));
			alphaLayout.setBackgroundColor(Color.BLACK);
			alphaLayout.setAlpha(0.5f);
			// Added before pauseLayout so the dimming layer sits beneath the icon.
			PlayerApplication.mainLayout.addView(alphaLayout);
			pauseLayout = new FrameLayout(PlayerApplication.context);
			pauseLayout.setLayoutParams(new LayoutParams((int) (1920/resolutionDiv), (int) (1080/resolutionDiv)));
			ImageView pauseImage = new ImageView(PlayerApplication.context);
			pauseImage.setBackgroundResource(R.drawable.pause);
			LayoutParams params = new LayoutParams((int) (248/resolutionDiv), (int) (248/resolutionDiv));
			// 836 + 248/2 = 960, half of 1920, so the icon is centered horizontally. Its top is
			// 360.
			params.leftMargin = (int) (836/resolutionDiv);
			params.topMargin = (int) (360/resolutionDiv);
			pauseLayout.addView(pauseImage,params);
			PlayerApplication.mainLayout.addView(pauseLayout);
		}
	}
	
	public void hidePauseView() {
		if(pauseLayout!=null){
			PlayerApplication.mainLayout.removeView(pauseLayout);
			PlayerApplication.mainLayout.removeView(alphaLayout);
			pauseLayout = null;
			alphaLayout = null;
		}
	}
	
}
