/*
 * A bare service that logs its creation and destruction and returns null from onBind, so clients
 * can start it but cannot bind to it.
 */
package com.elraro.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbetia.framework.skysdk.logger.SkyLogger;

/**
 * 播放器service
 */
public class PlayerService extends Service {
	@Override
	public void onCreate() {
		SkyLogger.d("ZC",">ZC Local<  PlayerService onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		SkyLogger.d("ZC",">ZC Local<  PlayerService onDestroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
