// Stand-in for the voice SDK's JSON helper: builds the scene description a scene listener answers
// a query with.
package com.paster.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsonUtil {
    /**
     * {"_scene": sceneName, "_commands": {command: [words...]}}, plus "_fuzzy_words" and
     * "_non_commands" in the same form when those maps are given.
     */
    public static JSONObject makeScenceJson(String sceneName, HashMap<String, String[]> commands,
            HashMap<String, String[]> fuzzyWords, HashMap<String, String[]> nonCommands)
            throws JSONException {
        JSONObject scene = new JSONObject();
        scene.put("_scene", sceneName);
        scene.put("_commands", words(commands));
        if (fuzzyWords != null) {
            scene.put("_fuzzy_words", words(fuzzyWords));
        }
        if (nonCommands != null) {
            scene.put("_non_commands", words(nonCommands));
        }
        return scene;
    }

    private static JSONObject words(HashMap<String, String[]> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String[]> entry : map.entrySet()) {
            JSONArray words = new JSONArray();
            for (String word : entry.getValue()) {
                words.put(word);
            }
            json.put(entry.getKey(), words);
        }
        return json;
    }
}
