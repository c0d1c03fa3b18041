/*
 * Keeps one process-wide table of add-on texts: the first getInstance builds it by reading the
 * properties file, and every later getText is a plain lookup in that table, with null standing for
 * no file or no key.
 */
package com.elraro.player.utils;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Texts supplied by an add-on such as a language pack, which places them as key=value lines in
 * "player_text_addon.properties" (UTF-8) in the app's files folder. They take precedence over the
 * string resources. The file is read once, by the first getInstance; without it every key gives
 * null.
 */
public class LogicTextAddon {
	private static final String ADDON_FILE = "player_text_addon.properties";

	private static LogicTextAddon instance;

	/** null when no add-on file was found. */
	private Properties texts;

	/**
	 * SkyContext.context must be set before the first getInstance, because its files folder is
	 * where the file is looked for.
	 */
	private LogicTextAddon() {
		File file = new File(SkyContext.context.getFilesDir(), ADDON_FILE);
		if (file.exists()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Properties properties = new Properties();
				properties.load(reader);
				// Assigned only after load succeeds, so a read error part way through leaves texts
				// null and the add-on wholly unused rather than half loaded.
				texts = properties;
				SkyLogger.d("ZC", ">ZC Local<  LogicTextAddon loaded " + texts.size() + " texts");
			} catch (IOException e) {
				SkyLogger.d("ZC", ">ZC Local<  LogicTextAddon cannot read " + file + ": " + e);
			}
		}
	}

	public static synchronized LogicTextAddon getInstance() {
		if (instance == null) {
			instance = new LogicTextAddon();
		}
		return instance;
	}

	/**
	 * The add-on's text for key, or null when it has none.
	 */
	public String getText(String key) {
		return texts == null ? null : texts.getProperty(key);
	}
}
