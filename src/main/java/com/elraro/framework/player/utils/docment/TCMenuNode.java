/*
 * Extends the plain document node with the show attribute text, which TCMenuDocument fills in and
 * which never changes after construction.
 */
package com.elraro.framework.player.utils.docment;

/**
 * A menu entry: a node with the condition under which it is shown ("" for none).
 */
public class TCMenuNode extends TCXmlNode {
    private final String showCondition;

    public TCMenuNode(String name, String showCondition) {
        super(name);
        this.showCondition = showCondition;
    }

    public String getShowCondition() {
        return showCondition;
    }
}
