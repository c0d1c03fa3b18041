// Stand-in for the TV platform SDK's activity base class. There is no platform service to connect
// to here, so the command connector counts as ready as soon as the activity is created.
package com.obbetia.framework.skysdk.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class SkyActivity extends Activity
        implements SkyApplication.SkyCmdConnectorListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(this::onCmdConnectorInit);
    }
}
