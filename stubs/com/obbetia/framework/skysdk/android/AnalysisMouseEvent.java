// Stand-in for the TV platform SDK's touchpad gesture analysis: turns one press-drag-release into
// a click, a horizontal drag or vertical steps.
package com.obbetia.framework.skysdk.android;

import android.view.MotionEvent;

public abstract class AnalysisMouseEvent {
    private float downX, downY;

    /**
     * Remembers where the press went down; on release, a move under 10 px both ways is a click,
     * a mostly horizontal move gives its pixels (right positive), a mostly vertical one gives one
     * step per 20 px (up positive).
     */
    public void getOffset(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                onClick();
            } else if (Math.abs(dx) >= Math.abs(dy)) {
                onHorizontal((int) dx);
            } else {
                onVertical((int) ((downY - event.getY()) / 20));
            }
            break;
        }
    }

    public abstract void onHorizontal(int offset);

    public abstract void onVertical(int offset);

    public abstract void onClick();
}
