/*
 * Works out layout scale factors from the display width and density, and offers two view helpers:
 * a white text colour with a chosen alpha, and a recursive debug walk that logs focused views. The
 * divisors are kept in static fields and recomputed on every getter call, so all callers share the
 * value from the latest call.
 */
package com.elraro.player.ui.view.uitls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;

public class SkyUIViewServiceBase {

	public static final String STD_THEME = "";
	public static final String OLD_THEME = "old";
	public static final String YOUNG_THEME = "young";
	public static final String CHILD_THEME = "child";

	public enum FONT_STYLE {
		CHILD, NORMAL, STYSTEM,
	}

	private static float resolutionDiv = 1;

	/**
	 * Recomputes on each call, so a change in display width is picked up.
	 */
	public static float getResolutionDiv(Context context) {
		setResolutionDiv(context);
		return resolutionDiv;
	}

	private static float dipDiv = 1;

	/**
	 * Resolution divisor multiplied by the display density.
	 * 
	 * @param context
	 * @return
	 */
	public static float getDpiDiv(Context context) {
		// The resolution divisor is refreshed first because setDpiDiv multiplies the stored value,
		// e.g. 1280 wide at density 2.0 gives 1.5 × 2.0 = 3.0.
		setResolutionDiv(context);
		setDpiDiv(context);
		return dipDiv;
	}

	private static void setDpiDiv(Context context) {
		dipDiv = resolutionDiv * SkySystemUtil.getDisplayDensity(context);
	}

	// picks the divisor from the display width
	private static void setResolutionDiv(Context context) {
		int width = SkySystemUtil.getDisplayWidth(context);

		// Only exact widths match; any other width, such as 2560, falls to the default of 1.0.
		switch (width) {
		case 1920:
			// 1920x1080

			resolutionDiv = 1.0f;
			break;

		case 1280:
			// 1280x720
			resolutionDiv = 1.5f;
			break;

		case 1366:
			// 1366x768
			resolutionDiv = 1.4f;

			break;

		case 3840:
			// 3840 x 2160
			resolutionDiv = 0.5f;

			break;
		default:
			resolutionDiv = 1.0f;

			break;
		}
	}

	/**
	 * Always white; only the alpha varies, e.g. 128 gives half-transparent white.
	 */
	public static int getAlphaTextColor(int transparency) {
		String txtColor = "ffffff";

		String red;
		String green;
		String blue;

		red = txtColor.substring(0, 2);
		green = txtColor.substring(2, 4);
		blue = txtColor.substring(4, 6);

		return Color.argb(transparency, Integer.valueOf(red, 16).intValue(), Integer.valueOf(green, 16).intValue(),
				Integer.valueOf(blue, 16).intValue());
	}

	public static void getFocusView(String tag, ViewGroup viewGroup) {

		if (tag == null) {

			tag = "DEFAULT";

		}
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childView = viewGroup.getChildAt(i);

			// Button is checked before TextView because Button is a TextView subclass, so the
			// TextView branch would otherwise log it. A focused ViewGroup is not logged; its
			// children are searched instead.
			if (childView instanceof ImageView && childView.isFocused()) {
				SkyLogger.d("Su", "[" + tag + "]ImageView get Foucs :" + childView.toString());
			} else if (childView instanceof Button && childView.isFocused()) {
				SkyLogger.d("Su", "[" + tag + "]Button    get Foucs :" + childView.toString());
			} else if (childView instanceof TextView && childView.isFocused()) {
				SkyLogger.d("Su", "[" + tag + "]TextView  get Foucs :" + childView.toString());
			} else if (childView instanceof SeekBar && childView.isFocused()) {
				SkyLogger.d("Su", "[" + tag + "]SeekBar   get Foucs :" + childView.toString());
			} else if (childView instanceof ViewGroup) {
				getFocusView(tag, (ViewGroup) childView);

			}
		}
	}
}
