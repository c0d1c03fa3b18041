// Stand-in for the TV platform SDK's system helpers: display facts read from DisplayMetrics.
package com.obbetia.framework.skysdk.android;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class SkySystemUtil {
    /** False: the display here has no 3D panel. */
    public static boolean isSupport3D() {
        return false;
    }

    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static float getDisplayDensity(Context context) {
        return metrics(context).density;
    }

    // A null context reads the system's metrics.
    private static DisplayMetrics metrics(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }
}
