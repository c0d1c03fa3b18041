// Stand-in for the TV system service's range setting: a number within min..max. An instance made
// by an app carries only name and value; the service keeps the range.
package com.elraro.system.data;

public class TCRangeSetData extends TCSetData {
    private int min, max, current;

    public TCRangeSetData() {
    }

    public TCRangeSetData(String name, int min, int max, int current) {
        setName(name);
        this.min = min;
        this.max = max;
        this.current = current;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public String toString() {
        return getName() + "=" + current;
    }
}
