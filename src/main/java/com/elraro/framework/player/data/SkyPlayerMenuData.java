/*
 * A node of the menu tree. childData and childHM hold the same submenu, one in order for showing
 * and one keyed by id for lookup, and both start empty.
 */
package com.elraro.framework.player.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A menu entry and its submenu.
 */
public class SkyPlayerMenuData implements Serializable {
    /** Text key of the entry, also the command it sends. */
    public String id;
    public String title;
    /** Show condition, e.g. "local". */
    public String type;
    /** Submenu in document order. */
    public List<SkyPlayerMenuData> childData = new ArrayList<SkyPlayerMenuData>();
    /** Submenu by id. */
    public HashMap<String, SkyPlayerMenuData> childHM = new HashMap<String, SkyPlayerMenuData>();
}
