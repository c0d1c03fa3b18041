/*
 * Handles commands that are not plain get or set queries: gestures, media removal, touch input and
 * network state changes, each registered under a command name in `init`. The touch handler
 * rebuilds a `MotionEvent` from parcel bytes and posts it to the UI handler. The network handler
 * updates `PlayerApplication.NETWORK_CONNECT` and can show a toast. Every handler returns null.
 */
package com.elraro.player.cmdhandler.module;

import android.os.Message;
import android.os.Parcel;
import android.view.MotionEvent;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.net.command.TCNetworkBroadcast;
import com.elraro.net.define.NetworkDefs.NetworkState;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.system.command.TCSystemDefs.TCSystemBroadcast;

/**
 * 其他cmd模块
 */
public class SkyPlayerCmdOtherModule extends SkyPlayerCmdModual {

	private static SkyPlayerCmdOtherModule instance = null;

	/**
	 * Creates the module on the first call and returns the same object afterwards.
	 */
	public static SkyPlayerCmdOtherModule getInstance() {
		if (instance == null)
			instance = new SkyPlayerCmdOtherModule();
		return instance;
	}

	@Override
	public void init() {
		regFunction("FreeSpaceGestures_CMD_YAW_RIGHT",
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] data) {
						 return null;
					}
				});

		regFunction("FreeSpaceGestures_CMD_YAW_LEFT",
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] data) {
						return null;
					}
				});
		
		regFunction(TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_REMOVED.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] data) {
						return null;
					}
				});
		regFunction("ON_TOUCH_EVENT",
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] data) {
						Parcel parcel = Parcel.obtain();
						// The data must be the bytes of a marshalled `MotionEvent`. The position
						// is reset to 0 after `unmarshall` because reading starts at the current
						// position, which `unmarshall` leaves at the end.
						parcel.unmarshall(data, 0, data.length);
						parcel.setDataPosition(0);
						
						MotionEvent me = MotionEvent.CREATOR.createFromParcel(parcel);
						SkyLogger.d("ZC",">ZC Local<  ON_TOUCH_EVENT MotionEvent="+me.getAction());
						// The parcel is recycled only after the event has been read out of it; the
						// event object itself is passed on in the message.
						parcel.recycle();
						Message msg = new Message();
						msg.what = SkyPlayerUtil.ON_TOUCH_KEY;
						msg.obj = me;
						SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
						return null;
					}
				});
		
		regFunction(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] data) {
						// Network changes are ignored while the current item's url starts with
						// "/mnt/", so neither the flag nor the toast changes then.
						if(PlayerApplication.director.playItem.url.startsWith("/mnt/")) {
							return null;
						}
						NetworkState state = SkyObjectByteSerialzie.toObject(data, NetworkState.class);
				
						// `DISCONNECT` and `DISCONNECTING` clear the flag and show a toast,
						// `CONNECT_WAN` sets it, and any other state leaves the flag as it was.
						switch (state) {
				
						case DISCONNECT:
						case DISCONNECTING:
				          PlayerApplication.NETWORK_CONNECT = false;
				          PlayerUIControl.getInstance().showMiniToast("NETWORK_DISCONNECTED");
							break;
						case CONNECT_WAN:
							PlayerApplication.NETWORK_CONNECT = true;
							break;
						default:
							break;
						}
						return null;
					}
				});
	}

}
