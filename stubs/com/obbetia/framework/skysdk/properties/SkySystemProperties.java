// Stand-in for the TV platform SDK's system properties: kept in a map for the life of the process.
package com.obbetia.framework.skysdk.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkySystemProperties {
    private static final Map<String, String> properties = new ConcurrentHashMap<>();

    public static void setProperty(String key, String value) {
        properties.put(key, value);
    }
}
