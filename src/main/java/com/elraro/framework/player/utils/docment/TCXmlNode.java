/*
 * Named tree node whose name is fixed and whose child list is returned live, so TCMenuDocument
 * builds the tree by adding to it.
 */
package com.elraro.framework.player.utils.docment;

import java.util.ArrayList;

/**
 * A document node: its name and its child nodes in document order.
 */
public class TCXmlNode {
    private final String name;
    private final ArrayList<TCXmlNode> childs = new ArrayList<TCXmlNode>();

    public TCXmlNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TCXmlNode> getChilds() {
        return childs;
    }
}
