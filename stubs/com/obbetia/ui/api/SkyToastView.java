// Stand-in for the TV UI SDK's mini toast: a short text shown over the activity for a while.
package com.obbetia.ui.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;

public class SkyToastView {
    public enum ShowTime {
        SHORTTIME, LONGTIME
    }

    private final Activity activity;
    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = this::dismiss;

    /** context must be the activity the toast shows over. */
    public SkyToastView(Context context) {
        activity = (Activity) context;
        text = new TextView(context);
        text.setBackgroundResource(R.drawable.ui_sdk_minitoast_bg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setPadding(40, 20, 40, 20);
    }

    public void setTostString(String toast) {
        text.setText(toast);
    }

    /** Shows the text in the activity's content frame, replacing a toast still showing. */
    public void showToast(ShowTime time, FrameLayout.LayoutParams params) {
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(text, params);
        handler.postDelayed(hide, time == ShowTime.SHORTTIME ? 2000 : 3500);
        SkyLogger.d("SkyToastView", "toast: " + text.getText());
    }

    public boolean isShowing() {
        return text.getParent() != null;
    }

    public void dismiss() {
        handler.removeCallbacks(hide);
        if (text.getParent() != null) {
            ((ViewGroup) text.getParent()).removeView(text);
        }
    }
}
