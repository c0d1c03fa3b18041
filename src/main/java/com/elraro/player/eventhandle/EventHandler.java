/*
 * Stops playback when the storage holding the current item goes away, and hides the menu on a
 * quick-mode hot-key broadcast. The constructor registers the instance on the application context
 * with two filters, so it begins receiving as soon as it is created. For the three media events,
 * onReceive compares the unmounted path with the current play item's url. On a match it sets the
 * global stop flag and posts a STOP message to the UI handler instead of stopping directly.
 */
package com.elraro.player.eventhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;

public class EventHandler extends BroadcastReceiver {

	public EventHandler() {
		
		IntentFilter intentFilterDevicePlug = new IntentFilter();
		intentFilterDevicePlug.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilterDevicePlug.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilterDevicePlug.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file URI, and a filter with no data scheme would not match an
		// intent that has data.
		intentFilterDevicePlug.addDataScheme("file");
		PlayerApplication.context.registerReceiver(this, intentFilterDevicePlug);
		
		// This gets its own filter because the quick-mode intent has no data, so it would not
		// match a filter that requires the file scheme.
		IntentFilter intentFilterQuickMode = new IntentFilter();
		intentFilterQuickMode.addAction("com.obbetia.hotkeys.quickmode");
		PlayerApplication.context.registerReceiver(this, intentFilterQuickMode);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// A null action or null data throws inside this block, and the exception is only printed.
		try {
			String action = intent.getAction();
			SkyLogger.d("ZC", ">ZC Local<  Player BroadcastReceiver action =" + action);
			
			if (action.equals(Intent.ACTION_MEDIA_EJECT) || action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// strip the "file://" prefix
				String path = intent.getData().toString().substring(7);
				SkyLogger.d("ZC", ">ZC Local<  TC_SYSTEM_BROADCAST_MEDIA_REMOVED = " + path);
				
				SkyPlayerItem item = PlayerApplication.director.playItem;
				if (item != null && item.url != null) {
					// This is a prefix match: a removed path /mnt/usb/sda1 matches a url
					// /mnt/usb/sda1/movie.mkv.
					if (item.url.startsWith(path)) {
						PlayerApplication.IS_STOP_API = true;
						
						Message msg = new Message();
						msg.what = SkyPlayerUtil.STOP;
						msg.obj = new SkyStopData(true, false, false);
						SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
					}
				}
			} else if (action.equals("com.obbetia.hotkeys.quickmode")) {
				PlayerUIControl.getInstance().hideMenuView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
