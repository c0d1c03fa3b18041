// Stand-in for the voice SDK's spoken feedback: the reply text is logged instead of spoken.
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.logger.SkyLogger;

public class Feedback {
    public Feedback(Context context) {
    }

    /** Starts the reply to a recognised command; nothing to prepare when replies are logged. */
    public void begin(Intent intent) {
    }

    public void feedback(String text, int type) {
        SkyLogger.d("Feedback", "feedback: " + text);
    }
}
