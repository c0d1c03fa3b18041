/*
 * Owns the loading view and the status seekbar dialog, and turns every operation into a Runnable
 * posted to one main-looper Handler, so calls from any thread run on the UI thread in the order
 * they were made. initLoadingView and initPlayStatus create the views; the show, hide and update
 * calls then act on them and do nothing while they are null. statusData is the single
 * PlayStatusData kept between updates. initPlayStatus replaces it, and resetAllViews clears it
 * together with the views.
 */
package com.elraro.player.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.ui.view.loadingview.MyPlayerLoadingView;
import com.elraro.player.ui.view.playerseekbar.MyPlayerSeekbar;
import com.elraro.player.ui.view.playerseekbar.basic.PlayStatusData;

/**
 * Singleton that drives the loading view and the status seekbar dialog. Callers run on worker
 * threads, while the views build Handlers of their own, so every call is posted in order to
 * mHandler on the main looper. A call that needs a view before it exists does nothing.
 */
public class SkyPlayerShowViewUtils {
	private static SkyPlayerShowViewUtils instance;

	/**
	 * Null until initLoadingView's post has run, and again after resetAllViews.
	 */
	private MyPlayerLoadingView loadingView;
	private MyPlayerSeekbar seekbarDialog;
	/**
	 * Shared with the status view, whose init() keeps this same object.
	 */
	private PlayStatusData statusData;

	/**
	 * Bound to the main looper, so posted work runs on the UI thread even when the caller's thread
	 * has no looper.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily under the class lock; the instance outlives activities, which is why
	 * resetAllViews drops the views.
	 */
	public static synchronized SkyPlayerShowViewUtils getInstance() {
		if (instance == null) {
			instance = new SkyPlayerShowViewUtils();
		}
		return instance;
	}

	public void initLoadingView(final FrameLayout layout) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Replaces any earlier loading view without hiding it.
				loadingView = new MyPlayerLoadingView(layout);
			}
		});
	}

	public void showLoadingView(final String text1, final String text2, final boolean showBg, final String uiMode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.updateBgAndLoadingView(showBg, uiMode);
					loadingView.updateLoadingText(text1, text2);
				}
			}
		});
	}

	public void hideLoadingView() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.hideLoading();
				}
			}
		});
	}

	/**
	 * The dialog is built on the first call; every call gives it a new status view with fresh
	 * data, so the seekbar listener has to be set again afterwards.
	 */
	public void initPlayStatus(final String name, final SkyPlayerUtils.SkyPlayerType type, final String resolution, final String uiMode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				SkyLogger.d("ZC", ">ZC Local<  initPlayStatus name = " + name);
				// Built once and then reused; only the status data is renewed on later calls.
				if (seekbarDialog == null) {
					seekbarDialog = new MyPlayerSeekbar();
				}
				statusData = new PlayStatusData();
				statusData.setTitle(name);
				statusData.setPlayerType(type);
				statusData.setResolution(resolution);
				seekbarDialog.initStatusSeekbar(statusData, uiMode);
			}
		});
	}

	public void initStatusSeekbarListener(final SeekBarSeekListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (seekbarDialog != null) {
					// A listener posted before any initPlayStatus is dropped, because the dialog
					// does not exist yet.
					seekbarDialog.initStatusSeekbarListener(listener);
				}
			}
		});
	}

	public void updateStatusSeekbar(final int duration, final int position, final int buffer) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// seekbarDialog being set means statusData is set too, since one post sets both
				// and another clears both.
				if (seekbarDialog != null) {
					// Updates the shared object in place, then hands it to the dialog to redraw.
					statusData.setTotalTime(duration);
					statusData.setCurrentTime(position);
					statusData.setBufferTime(buffer);
					seekbarDialog.updateStatusSeekbar(statusData);
				}
			}
		});
	}

	public void showSeekbarStatus(final int duration, final int position, final String resolution, final boolean isDolby) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Unlike updateStatusSeekbar, this sets the resolution and Dolby flag and keeps
				// the last buffer value.
				if (seekbarDialog != null) {
					statusData.setTotalTime(duration);
					statusData.setCurrentTime(position);
					statusData.setResolution(resolution);
					statusData.setDolbySound(isDolby);
					seekbarDialog.showStatusSeekbar(statusData);
				}
			}
		});
	}

	public void hideSeekbarStatus() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (seekbarDialog != null) {
					seekbarDialog.hideStatusSeekbar();
				}
			}
		});
	}

	/**
	 * Closes both views and forgets them, so the next activity builds its own.
	 */
	public void resetAllViews() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				SkyLogger.d("ZC", ">ZC Local<  resetAllViews");
				if (seekbarDialog != null) {
					// Dismissed before the reference is dropped, so the dialog window is closed
					// rather than just forgotten.
					seekbarDialog.dismiss();
				}
				if (loadingView != null) {
					loadingView.hideLoading();
				}
				// Cleared together, keeping the rule that statusData is set whenever seekbarDialog
				// is.
				seekbarDialog = null;
				statusData = null;
				loadingView = null;
			}
		});
	}
}
