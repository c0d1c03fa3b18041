/*
 * Builds a buffering overlay inside the given FrameLayout and shows or hides it. The constructor
 * computes the scale divisors and builds the view tree once. updateLoadingText, through
 * showLoading, attaches the children on first use and starts the spinner. hideLoading either hides
 * the parent at once or, when a background is shown, fades it out over 800 ms. Only
 * updateBgAndLoadingView sets the parent VISIBLE again after a hide, and it ends any running fade
 * first. The public methods except updateLoadingScale and updateLoadingText are synchronized on
 * the instance.
 */
package com.elraro.player.ui.view.loadingview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.ui.api.SkyImgLoadingView;
import com.obbetia.ui.api.SkyLoadingView;
import com.elraro.player.PlayerApplication;
import com.elraro.player.R;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class MyPlayerLoadingView {
	private FrameLayout parentLayout;
	private FrameLayout loadingLayout;
	private SkyLoadingView mySkyLoadingView;
	private SkyImgLoadingView mySkyImageLoadView;
	private LinearLayout layoutRoot;
	private TextView txtBuffer;
	private TextView txtDownload;
	
	/**
	 * Divisors applied to sizes laid out for a 1920x1080 screen: a size s becomes (int)(s/dp), so
	 * with dp 1.5 the 90-pixel spinner becomes 60 pixels. sp scales the text sizes the same way.
	 */
	private float dp = 1.0f;
	private float sp = 1.0f;
	
	private boolean isShowBg = false;
	/**
	 * True once the spinner animation has been started for the current show. showLoading checks it
	 * so repeated text updates don't restart the animation; hideLoading, the end of the fade and
	 * resetSignForLoading clear it.
	 */
	private boolean mIsLoadingShowedEver = false;
	private boolean mIsImageLoadingShowedEver = false;
	
	/**
	 * Fade of layoutRoot from alpha 1 to 0, built once and reused; its listener hides the parent
	 * when the fade ends.
	 */
	private ObjectAnimator alphaAnimator;

	public MyPlayerLoadingView(FrameLayout layout) {
		SkyLogger.d("Su", "LoadingView onCreate");
		parentLayout =layout;
		// The overlay and all its children are made non-focusable, so showing it never takes key
		// focus.
		parentLayout.setFocusable(false);
		parentLayout.setFocusableInTouchMode(false);
		isShowBg = false;
		mIsLoadingShowedEver = false;
		mIsImageLoadingShowedEver = false;
		dp = SkyUIViewServiceBase.getResolutionDiv(PlayerApplication.context);
		sp = SkyUIViewServiceBase.getDpiDiv(PlayerApplication.context);
		
		// Must come after the divisors above, which the layout sizes depend on.
		initRootLayout();
		
	}
	
	private void initRootLayout() {
		if( layoutRoot == null ) {
			layoutRoot = new LinearLayout(PlayerApplication.context);
			layoutRoot.setOrientation(LinearLayout.VERTICAL);
			layoutRoot.setPadding(0, 0, 0, 0);
			layoutRoot.setGravity(Gravity.CENTER);
			layoutRoot.setFocusable(false);
			layoutRoot.setFocusableInTouchMode(false);
		}

		// The root's size comes from the 1920x1080 layout, e.g. dp 1.5 gives 1280x720. The root is
		// added to the parent here, and only the constructor calls this method.
		FrameLayout.LayoutParams defaultLayoutParams=new FrameLayout.LayoutParams((int)(1920/dp), (int)(1080/dp));
		parentLayout.addView(layoutRoot,defaultLayoutParams);
		
		
		// Children are only created here; showLoading attaches them to layoutRoot on its first
		// call.
		if( mySkyLoadingView == null ) {
			mySkyLoadingView = new SkyLoadingView(PlayerApplication.context);
			// Gravity and margins take effect because showLoading puts this view in the
			// FrameLayout loadingLayout, on top of the image view.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(90/dp), (int)(90/dp));
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			params.leftMargin = (int)(10/dp);
			params.topMargin = (int)(10/dp);
			params.bottomMargin = (int)(10/dp);
			params.rightMargin = (int)(10/dp);
			mySkyLoadingView.setScaleX(1.0f);
			mySkyLoadingView.setScaleY(1.0f);
			mySkyLoadingView.setLayoutParams(params);
			mySkyLoadingView.setFocusable(false);
			mySkyLoadingView.setFocusableInTouchMode(false);
		}
		
		if( mySkyImageLoadView == null ) {
			mySkyImageLoadView = new SkyImgLoadingView(PlayerApplication.context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mySkyImageLoadView.setScaleX(1.0f);
			mySkyImageLoadView.setScaleY(1.0f);
			mySkyImageLoadView.setLayoutParams(params);
			mySkyImageLoadView.setFocusable(false);
			mySkyImageLoadView.setFocusableInTouchMode(false);
		}
		
		if( loadingLayout == null ) {
			loadingLayout = new FrameLayout(PlayerApplication.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			loadingLayout.setLayoutParams(params);
			loadingLayout.setFocusable(false);
			loadingLayout.setFocusableInTouchMode(false);
		}
		
		if( txtBuffer == null ) {
			txtBuffer = new TextView(PlayerApplication.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txtBuffer.setLayoutParams(params);
			txtBuffer.setGravity(Gravity.CENTER);
			txtBuffer.setTextColor(Color.WHITE);
			txtBuffer.setEllipsize(TextUtils.TruncateAt.END);
			txtBuffer.setSingleLine(true);
			txtBuffer.setMaxEms(16);
			// The quotient is cut to an int before setTextSize, e.g. sp 1.5 gives 34 rather than
			// 34.67.
			txtBuffer.setTextSize((int)(52/sp));
			txtBuffer.setPadding(0,(int)(32/dp),0,(int)(24/dp));
			txtBuffer.setFocusable(false);
			txtBuffer.setFocusableInTouchMode(false);
		}
		
		if( txtDownload == null ) {
			txtDownload = new TextView(PlayerApplication.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txtDownload.setLayoutParams(params);
			txtDownload.setGravity(Gravity.CENTER);
			txtDownload.setTextColor(Color.rgb(0xd8, 0xd8, 0xd8));
			txtDownload.setTextSize((int)(42/sp));
			txtDownload.setFocusable(false);
			txtDownload.setFocusableInTouchMode(false);
		}
		
		PropertyValuesHolder pvhAlpha= PropertyValuesHolder.ofFloat("alpha", 1f,0f);
		//始终使用800ms的方式来实现平滑消失的特效
		alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(layoutRoot, pvhAlpha);
		alphaAnimator.setDuration(800);//默认动画持续时间
		
		alphaAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				// The spinner and both texts are hidden as the fade begins, so only the root's
				// background visibly fades out.
				layoutRoot.setAlpha(1.0f);
				mySkyLoadingView.setVisibility(View.INVISIBLE);
				txtBuffer.setVisibility(View.INVISIBLE);
				txtDownload.setVisibility(View.INVISIBLE);
				
				
				SkyLogger.d("Su", "hideLoadingView smooth anim begin");
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
				// Hides the whole overlay, then restores alpha and child visibility so the next
				// show starts fully visible.
				parentLayout.setVisibility(View.GONE);
				layoutRoot.setAlpha(1.0f);
				mySkyLoadingView.setVisibility(View.VISIBLE);
				txtBuffer.setVisibility(View.VISIBLE);
				txtDownload.setVisibility(View.VISIBLE);
				if( mySkyLoadingView != null ) {
					mySkyLoadingView.stopAnim();
					mIsLoadingShowedEver = false;
				}
				
				SkyLogger.d("Su", "hideLoadingView smooth anim end");
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	
	public synchronized void updateBgAndLoadingView(boolean isShowBg, String uiMode){
		// Ending a running fade fires onAnimationEnd, which sets the parent GONE. That must happen
		// before the visibility is set below; otherwise the overlay would be hidden right after
		// being shown.
		if (alphaAnimator != null && (alphaAnimator.isRunning() || alphaAnimator.isStarted()))
		{
			alphaAnimator.end();
		}
		
		parentLayout.setVisibility(View.VISIBLE);
		layoutRoot.setAlpha(1.0f);
		mySkyLoadingView.setVisibility(View.VISIBLE);
		txtBuffer.setVisibility(View.VISIBLE);
		txtDownload.setVisibility(View.VISIBLE);
		
		this.isShowBg = isShowBg;
		// With a background the root gets the loading_bg drawable; without one the background is
		// cleared. hideLoading later reads the stored flag to choose fading over hiding at once.
		updateThemeBg(isShowBg);
		
		updateLoadingScale();
	}
	
	public void updateLoadingScale(){
		// Enlarges the spinner to 1.1 times its size, overriding the 1.0 scale set when it was
		// built.
		mySkyLoadingView.setScaleX(1.1f);
		mySkyLoadingView.setScaleY(1.1f);
	}
	
	public void updateLoadingText(String buffer, String speed){
		// Attaches the view tree if needed and starts the spinner before setting the two texts; a
		// null string is shown as empty.
		showLoading();
		txtBuffer.setText(speed == null ? "" : speed);
		txtDownload.setText(buffer == null ? "" : buffer);
	}
	
	private synchronized void updateThemeBg(boolean isShowBg){
		if(isShowBg){
			layoutRoot.setBackgroundResource(R.drawable.loading_bg);
		}else{
			layoutRoot.setBackground(null);
		}
	}

	private synchronized void showLoading() {
		// True only while the root has no children, i.e. on the first call; later calls reuse the
		// attached tree.
		if (layoutRoot.getChildCount() < 1){
			loadingLayout.removeAllViews();
			loadingLayout.addView(mySkyImageLoadView);
			loadingLayout.addView(mySkyLoadingView);
			
			layoutRoot.removeAllViews();
			layoutRoot.addView(loadingLayout);
			layoutRoot.addView(txtBuffer);
			layoutRoot.addView(txtDownload);			
		}
		

		// The image indicator is kept stopped and invisible, so only the spinner shows.
		if (mySkyImageLoadView != null) {
			mySkyImageLoadView.stopAnim();
			mySkyImageLoadView.setVisibility(View.INVISIBLE);
		}
		
		// Starts the spinner only when it is not already running for this show: the first call
		// sets the flag, and later calls skip this block until hideLoading clears it.
		if (mySkyLoadingView != null && !mIsLoadingShowedEver) {
			mySkyLoadingView.setVisibility(View.VISIBLE);
			mySkyLoadingView.startAnim();
			mIsLoadingShowedEver = true;
		}
	}

	public synchronized void hideLoading() {
		if (mySkyLoadingView != null) {
			mySkyLoadingView.stopAnim();
			mIsLoadingShowedEver = false;
		}
		
		if (mySkyImageLoadView != null) {
			mySkyImageLoadView.stopAnim();
			mIsImageLoadingShowedEver = false;
		}
		
		// With a background the overlay fades out. A second hide while the fade runs ends it at
		// once, which still hides the parent through onAnimationEnd. Without a background the
		// parent is hidden immediately.
		if (isShowBg && alphaAnimator!= null)
		{
			if (!alphaAnimator.isRunning() && !alphaAnimator.isStarted())
			{
				alphaAnimator.start();
			}
			else
			{
				alphaAnimator.end();
			}
			
		}
		else
		{
			parentLayout.setVisibility(View.GONE);
			SkyLogger.d("Su", "hideLoadingView shortly");
		}
		
	}

	public synchronized void resetSignForLoading(){
		// Clears the flags without touching the views, so the next showLoading calls startAnim
		// again.
		mIsLoadingShowedEver=false;
		mIsImageLoadingShowedEver=false;
	}
}
