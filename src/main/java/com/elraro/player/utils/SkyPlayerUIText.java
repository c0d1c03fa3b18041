/*
 * Resolves UI text for a key. It prefers the addon source and falls back to the resource lookup
 * when the addon returns null or throws.
 */
package com.elraro.player.utils;

import com.obbetia.framework.skysdk.ipc.SkyContext;

public class SkyPlayerUIText {
	public static String getTextByKey(final String key) {
		String text = "";
		try {
			text = LogicTextAddon.getInstance().getText(key);
			if (text != null) {
				return text;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		text = LogicTextResource.getInstance(SkyContext.context).getText(key);
		return text;
	}
}
