/*
 * Lazily builds one static outlined subtitle TextView, sized by the screen divisors, and returns
 * it; the view is rebuilt whenever PlayerApplication.context is a different object from the view's
 * own context.
 */
package com.elraro.player.ui.view;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.player.PlayerApplication;
import com.elraro.player.ui.view.playerseekbar.basic.NameTextView;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

/**
 * The subtitle line at the bottom centre of the player: white text with a black outline. UIHandler
 * sets its text and adds it to the main layout.
 */
public class SkySubtitleView {
	private static NameTextView view;

	/**
	 * One view per activity: a new PlayerApplication.context gets a new view, so the view of an
	 * earlier activity is never reused.
	 */
	public static TextView getView() {
		// Identity comparison: any other context object, even of the same class, causes a rebuild.
		if (view == null || view.getContext() != PlayerApplication.context) {
			float dp = SkyUIViewServiceBase.getResolutionDiv(PlayerApplication.context);
			float sp = SkyUIViewServiceBase.getDpiDiv(PlayerApplication.context);
			view = new NameTextView(PlayerApplication.context, "#000000", "#ffffff");
			// Subtitle texts may hold line breaks, so the single line of NameTextView is undone.
			view.setSingleLine(false);
			view.setGravity(Gravity.CENTER);
			// 46 design units divided by the DPI divisor, e.g. 23 with sp 2.
			view.setTextSize(46 / sp);
			FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lps.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			// With dp 1.5 the side margins are 80 px and the bottom margin is 53 px, since the
			// cast truncates 53.3.
			lps.leftMargin = (int) (120 / dp);
			lps.rightMargin = (int) (120 / dp);
			lps.bottomMargin = (int) (80 / dp);
			view.setLayoutParams(lps);
		}
		return view;
	}
}
