package com.elraro.player.cmdhandler.module.function;

/**
 * Each concrete function turns a raw byte request into a raw byte reply.
 */
public abstract class SkyPlayerCmdFunction {

	/**
	 * player config
	 * 
	 * @param data
	 *            ：data
	 * @return player config result
	 */
	public abstract byte[] config(byte[] data);
}
