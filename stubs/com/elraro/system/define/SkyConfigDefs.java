// Stand-in for the TV system service's setting definitions.
package com.elraro.system.define;

public class SkyConfigDefs {
    /** The TV's 3D modes: off, or the frame packing of 3D content. */
    public enum SKY_CFG_TV_3D_MODE_ENUM_TYPE {
        SKY_CFG_TV_3D_MODE_OFF,
        SKY_CFG_TV_3D_MODE_LEFT_RIGHT,
        SKY_CFG_TV_3D_MODE_TOP_BOTTOM
    }
}
