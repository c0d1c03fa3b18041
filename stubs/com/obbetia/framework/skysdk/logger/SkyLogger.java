// Stand-in for the TV platform SDK's logger: writes to android.util.Log.
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

public class SkyLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
