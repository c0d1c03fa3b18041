// Stand-in for the TV system service's on/off setting.
package com.elraro.system.data;

public class TCSwitchSetData extends TCSetData {
    private final boolean on;

    public TCSwitchSetData(String name, boolean on) {
        setName(name);
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
