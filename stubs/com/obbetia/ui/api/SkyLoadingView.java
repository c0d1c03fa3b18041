// Stand-in for the TV UI SDK's loading spinner: the loading image turning round.
package com.obbetia.ui.api;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obbetia.commen.ui.R;

public class SkyLoadingView extends ImageView {
    public SkyLoadingView(Context context) {
        super(context);
        setImageResource(R.drawable.ui_sdk_loading_bg);
    }

    public void startAnim() {
        RotateAnimation turn = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        startAnimation(turn);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
