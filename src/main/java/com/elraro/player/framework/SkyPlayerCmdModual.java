/*
 * Base for command modules that map a config name to a function. Subclasses fill the map in init
 * through regFunction, and getList returns the live map rather than a copy.
 */
package com.elraro.player.framework;

import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;

import java.util.HashMap;

public abstract class SkyPlayerCmdModual{
	
	protected HashMap<String, SkyPlayerCmdFunction> functionList = new HashMap<String, SkyPlayerCmdFunction>();
	
	public HashMap<String, SkyPlayerCmdFunction> getList(){
		return this.functionList;
	}
	
	public void clear(){
		this.functionList.clear();
	}
	
	public abstract void init();
	
	/**
	 * Registering a name that already exists replaces its earlier function.
	 */
	public void regFunction(String configName, SkyPlayerCmdFunction function){
		removeFunction(configName);
		this.functionList.put(configName, function);
	}
	
	public void removeFunction(String configName){
		SkyPlayerCmdFunction func = this.functionList.get(configName);
		if(func != null)
			this.functionList.remove(configName);
	}
}
