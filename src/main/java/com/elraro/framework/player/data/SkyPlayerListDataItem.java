/*
 * A line of the play list view: its text and its position.
 */
package com.elraro.framework.player.data;

import java.io.Serializable;

/**
 * One entry of the play list view.
 */
public class SkyPlayerListDataItem implements Serializable {
    public String content;
    public int index;
}
