// Stand-in for the TV UI SDK's menu item data: what one item of SkyCommenMenu shows and carries.
package com.obbetia.ui.menu;

public class SkyMenuData {
    private Object data;
    private String itemTitle;
    private int itemIconBg, itemFocusIcon, itemUnFocusIcon;

    /** The caller's own object for the item, handed back in the menu's callbacks. */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemIconBg(int itemIconBg) {
        this.itemIconBg = itemIconBg;
    }

    public int getItemIconBg() {
        return itemIconBg;
    }

    public void setItemFocusIcon(int itemFocusIcon) {
        this.itemFocusIcon = itemFocusIcon;
    }

    public int getItemFocusIcon() {
        return itemFocusIcon;
    }

    public void setItemUnFocusIcon(int itemUnFocusIcon) {
        this.itemUnFocusIcon = itemUnFocusIcon;
    }

    public int getItemUnFocusIcon() {
        return itemUnFocusIcon;
    }
}
