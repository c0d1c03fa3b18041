/*
 * The view's model of one page: dataList starts empty beside the current index, page, total count
 * and title.
 */
package com.elraro.framework.player.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the play list view shows: one page of entries and where the current one is.
 */
public class SkyPlayerListItemData implements Serializable {
    public int current_index;
    public int current_page;
    public int total_count;
    public String title;
    public List<SkyPlayerListDataItem> dataList = new ArrayList<SkyPlayerListDataItem>();
}
