// Stand-in for the media SDK's media item: an item another app hands over in the launch intent as
// SkyData bytes.
package com.elraro.media.base;

import com.obbetia.framework.skysdk.util.SkyData;

import java.util.HashMap;

public class SkyMediaItem {
    public enum SkyMediaType {
        MOVIE
    }

    public String url;
    public String name;
    public String id;
    /** MOVIE, the only kind, when the body names no type. */
    public SkyMediaType type = SkyMediaType.MOVIE;
    /** Every key of the body other than url, name, id and type. */
    public HashMap<String, String> extra = new HashMap<>();

    public SkyMediaItem(byte[] bytes) {
        SkyData data = new SkyData(bytes);
        for (String key : data.keySet()) {
            String value = data.getString(key);
            switch (key) {
            case "url":
                url = value;
                break;
            case "name":
                name = value;
                break;
            case "id":
                id = value;
                break;
            case "type":
                type = SkyMediaType.valueOf(value);
                break;
            default:
                extra.put(key, value);
                break;
            }
        }
    }
}
