// Stand-in for the TV system service: one store of TV settings for the process. Settings are
// handed out and taken in as copies, as they would be across the service boundary.
package com.elraro.system.api;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.system.define.SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TCSystemService {
    private static final HashMap<String, TCSetData> store = new HashMap<>();
    private static final TCSystemService instance = new TCSystemService(null);

    static {
        List<String> modes3D = new ArrayList<>();
        for (SKY_CFG_TV_3D_MODE_ENUM_TYPE mode : SKY_CFG_TV_3D_MODE_ENUM_TYPE.values()) {
            modes3D.add(mode.toString());
        }
        put(new TCEnumSetData("SKY_CFG_TV_3D_MODE", modes3D,
                SKY_CFG_TV_3D_MODE_ENUM_TYPE.SKY_CFG_TV_3D_MODE_OFF.toString()));
        put(new TCSwitchSetData("SKY_SYSTEM_ENV_QUICK_DEMO_MODE", false));
        put(new TCEnumSetData("SKY_CFG_TV_PICTURE_MODE", Arrays.asList(
                "SKY_CFG_TV_PICTURE_MODE_STANDARD",
                "SKY_CFG_TV_PICTURE_MODE_VIVID",
                "SKY_CFG_TV_PICTURE_MODE_GENTLE",
                "SKY_CFG_TV_PICTURE_MODE_USER",
                "SKY_CFG_TV_PICTURE_MODE_4K_CINEMA"), "SKY_CFG_TV_PICTURE_MODE_STANDARD"));
        put(new TCEnumSetData("SKY_CFG_TV_SOUND_MODE", Arrays.asList(
                "SKY_CFG_TV_SOUND_MODE_STANDARD",
                "SKY_CFG_TV_SOUND_MODE_NEWS",
                "SKY_CFG_TV_SOUND_MODE_MUSIC",
                "SKY_CFG_TV_SOUND_MODE_MOVIE",
                "SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT",
                "SKY_CFG_TV_SOUND_MODE_USER"), "SKY_CFG_TV_SOUND_MODE_STANDARD"));
        put(new TCRangeSetData("SKY_CFG_TV_VOLUME", 0, 100, 30));
    }

    private static void put(TCSetData data) {
        store.put(data.getName(), data);
    }

    public TCSystemService(Context context) {
    }

    public static TCSystemService getInstance(SkyApplication.SkyCmdConnectorListener listener) {
        return instance;
    }

    /** A copy of the named setting, or null when there is no such setting. */
    public TCSetData getSetData(String name) {
        synchronized (store) {
            TCSetData data = store.get(name);
            return data == null ? null : copy(data);
        }
    }

    /**
     * Stores a copy of data under its name. For a range setting only the value is taken, kept
     * within the stored range.
     */
    public void setData(TCSetData data) {
        synchronized (store) {
            if (store.get(data.getName()) instanceof TCRangeSetData range) {
                int value = ((TCRangeSetData) data).getCurrent();
                range.setCurrent(Math.max(range.getMin(), Math.min(range.getMax(), value)));
            } else {
                put(copy(data));
            }
        }
    }

    /** Sets data and logs the new value, which the TV shows in a mini toast. */
    public void setConfigWithMinitoast(TCSetData data) {
        setData(data);
        SkyLogger.d("TCSystemService", "minitoast " + getSetData(data.getName()));
    }

    private static TCSetData copy(TCSetData data) {
        return SkyObjectByteSerialzie.toObject(SkyObjectByteSerialzie.toBytes(data),
                TCSetData.class);
    }
}
