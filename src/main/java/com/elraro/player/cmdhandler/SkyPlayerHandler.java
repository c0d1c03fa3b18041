package com.elraro.player.cmdhandler;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdOtherModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.SkyPlayerCmdModual;

import java.util.ArrayList;

/**
 * Dispatches player commands to the registered command modules.
 */
public class SkyPlayerHandler
{

    /** instance **/
    private static SkyPlayerHandler instance;

    /**
     * Modules are tried in the order init() adds them, so if two register the same command the
     * earlier one wins. The list is empty until init() runs, and until then onHandler returns null
     * for every command.
     */
    private ArrayList<SkyPlayerCmdModual> cmdModuals = new ArrayList<SkyPlayerCmdModual>();

    /**
     * get the Instance of this class
     */
    public static SkyPlayerHandler getInstance()
    {
        if (instance == null)
            instance = new SkyPlayerHandler();
        return instance;
    }

    /**
     * init all command modules and register them
     */
    public void init()
    {
        // Each module is initialized before it is added, so its function table is already filled
        // when onHandler can reach it.
        SkyPlayerCmdControlModule.getInstance().init();
        cmdModuals.add(SkyPlayerCmdControlModule.getInstance());
        SkyPlayerCmdGetFunctionModule.getInstance().init();
        cmdModuals.add(SkyPlayerCmdGetFunctionModule.getInstance());
        SkyPlayerCmdSetFunctionModule.getInstance().init();
        cmdModuals.add(SkyPlayerCmdSetFunctionModule.getInstance());
        SkyPlayerCmdOtherModule.getInstance().init();
        cmdModuals.add(SkyPlayerCmdOtherModule.getInstance());
    }

    public synchronized void sendCommand()
    {
    }

    public synchronized void broadcast()
    {
    }

    public synchronized byte[] execCommand()
    {
        return null;

    }

    /**
     * receive the command and run the matching function of the first module
     * that registered it
     * 
     * @param command
     * @param data
     * @return the function's result, or null if no module handles the command
     */
    public byte[] onHandler(String command, byte[] data)
    {
        SkyLogger.d("ZC", ">ZC Local<" + "  onHandler  command = " + command);
        for (SkyPlayerCmdModual modual : cmdModuals)
        {
            // Lookup is by the exact command string each module registered through regFunction.
            SkyPlayerCmdFunction function = modual.getList().get(command);
            if (function != null)
            {
                // The function's result is returned as is. Many functions return null, so a null
                // result does not show that the command went unhandled.
                return function.config(data);
            }
        }
        return null;
    }
}
