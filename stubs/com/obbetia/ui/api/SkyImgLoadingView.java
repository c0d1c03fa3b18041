// Stand-in for the TV UI SDK's image loading view: a second loading image under the spinner.
package com.obbetia.ui.api;

import android.content.Context;
import android.widget.ImageView;

public class SkyImgLoadingView extends ImageView {
    public SkyImgLoadingView(Context context) {
        super(context);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
