// Stand-in for the TV system service's enum setting: one value out of a list of value names.
package com.elraro.system.data;

import java.util.List;

public class TCEnumSetData extends TCSetData {
    private final List<String> enumList;
    private String current;

    public TCEnumSetData(String name, List<String> enumList, String current) {
        setName(name);
        this.enumList = enumList;
        this.current = current;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public List<String> getEnumList() {
        return enumList;
    }

    /** Position of the current value in the list, -1 when it is not in it. */
    public int getCurrentIndex() {
        return enumList.indexOf(current);
    }
}
