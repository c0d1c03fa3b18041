/*
 * Looks up string resources by name through one cached instance tied to the last context passed
 * in.
 */
package com.elraro.player.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Texts from the app's string resources, looked up by resource name.
 */
public class LogicTextResource {
	private static LogicTextResource instance;

	private final Context context;

	private LogicTextResource(Context context) {
		this.context = context;
	}

	/**
	 * Kept for the given context; a different context gets a new instance.
	 */
	public static synchronized LogicTextResource getInstance(Context context) {
		// Contexts are compared by identity, so each new context object replaces the cached
		// instance.
		if (instance == null || instance.context != context) {
			instance = new LogicTextResource(context);
		}
		return instance;
	}

	/**
	 * The string resource named key, or "" when there is none. Keys can also be "" or file names.
	 */
	public String getText(String key) {
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		// getIdentifier gives 0 for a name with no string resource, including "".
		if (id == 0) {
			return "";
		}
		try {
			return context.getString(id);
		} catch (Resources.NotFoundException e) {
			// getIdentifier takes an all-digit key (a file name such as "2024") as an id.
			return "";
		}
	}
}
