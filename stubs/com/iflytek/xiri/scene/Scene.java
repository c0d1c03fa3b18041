// Stand-in for the voice SDK's scene registration. The voice service is a host (the start, a
// test), so the registered listener is kept where it can reach it.
package com.iflytek.xiri.scene;

import android.content.Context;

public class Scene {
    private static volatile ISceneListener registered;

    public Scene(Context context) {
    }

    public void init(ISceneListener listener) {
        registered = listener;
    }

    public void release() {
        registered = null;
    }

    /** The listener registered last, or null when none is registered. */
    public static ISceneListener getRegisteredListener() {
        return registered;
    }
}
