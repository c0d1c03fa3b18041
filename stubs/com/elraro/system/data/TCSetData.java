// Stand-in for the TV system service's setting data: a named setting. Serializable, because a
// setting is copied whenever it crosses the service boundary.
package com.elraro.system.data;

import java.io.Serializable;

public abstract class TCSetData implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
