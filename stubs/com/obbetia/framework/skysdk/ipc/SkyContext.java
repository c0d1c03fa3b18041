// Stand-in for the TV platform SDK's context holder: the context the app hands to the SDK's views.
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

public class SkyContext {
    public static Context context;
}
