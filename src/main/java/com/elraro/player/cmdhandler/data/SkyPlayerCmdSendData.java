/*
 * Publishes player state changes to the local UI and to other listeners over IPC. Each
 * broadcastState call logs the state, passes it to PlayerUIControl, then builds a Player_State
 * broadcast URI and a SkyData payload with the state's string under "value". It sends the payload
 * through the application's broadcastCmd with PlayerApplication.listener. The two overloads differ
 * only in the message text they carry.
 */
package com.elraro.player.cmdhandler.data;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;

public class SkyPlayerCmdSendData
{
    public static Long times;

    private static SkyPlayerCmdSendData instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static SkyPlayerCmdSendData getInstance()
    {
        if (null == instance)
        {
            instance = new SkyPlayerCmdSendData();
        }
        return instance;
    }

    /**
     * The UI gets an empty message here, and the payload has only the "value" entry, so receivers
     * find no "extra" key.
     */
    public static void broadcastState(SkyPlayerParameter.SkyPlayerState state)
    {
        SkyLogger.d("ZC", ">ZC Local<" + "   broadcastState  SkyPlayerState = " + state.toString());
        PlayerUIControl.getInstance().onPlayerState(state, "");
        SkyCmdURI cmdUrl = SkyCmdURI.generalBroadcastCmdUri(SkyPlayerCmd.InfoEnum.Player_State.toString());
        SkyData data = new SkyData();
        data.add("value", state.toString());
        SkyApplication.getApplication().broadcastCmd(PlayerApplication.listener, cmdUrl, data.toBytes());
    }

    /**
     * The same message goes to the UI controller and, under "extra", into the broadcast payload
     * beside "value".
     */
    public static void broadcastState(SkyPlayerParameter.SkyPlayerState state, String message)
    {
        SkyLogger.d("ZC", ">ZC Local<" + "   broadcastState  SkyPlayerState = " + state.toString());
        PlayerUIControl.getInstance().onPlayerState(state, message);
        SkyCmdURI cmdUrl = SkyCmdURI.generalBroadcastCmdUri(SkyPlayerCmd.InfoEnum.Player_State.toString());
        SkyData data = new SkyData();
        data.add("value", state.toString());
        data.add("extra", message);
        SkyApplication.getApplication().broadcastCmd(PlayerApplication.listener, cmdUrl, data.toBytes());
    }
}
