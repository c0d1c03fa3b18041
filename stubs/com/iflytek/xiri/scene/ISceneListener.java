// Stand-in for the voice SDK's scene listener: answers the voice service's query for the scene's
// words and executes the commands it recognised.
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {
    String onQuery();

    void onExecute(Intent intent);
}
