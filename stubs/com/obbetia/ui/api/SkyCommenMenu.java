// Stand-in for the TV UI SDK's two-level side menu: a panel on the left with a first-level column
// and a second-level column of focusable items. Focus is moved explicitly with requestFocus, so
// the menu works the same whether or not Android's own focus search runs.
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.menu.SkyMenuData;

import java.util.List;

public class SkyCommenMenu extends FrameLayout {
    /**
     * Told about every key pressed on a menu item; each method returns whether the key is
     * consumed.
     */
    public interface OnMenuOnKeyEventListener {
        boolean onFirstMenuItemOnClick(int itemIndex, View v, SkyMenuData currentData);

        boolean onFirstMenuItemOnKeyRight(int itemID, View v, SkyMenuData currentData);

        boolean onFirstMenuItemOnKeyLeft(int itemID, View v);

        boolean onFirstMenuItemOnKeyBack(int itemID, View v);

        boolean onFirstMenuItemOnKeyOther(int itemID, View v, int keyCode);

        boolean onSecondMenuItemOnClick(int itemIndex, View v, SkyMenuData currentData);

        boolean onSecondMenuItemOnKeyRight(int itemID, View v, SkyMenuData currentData);

        boolean onSecondMenuItemOnKeyLeft(int itemID, View v);

        boolean onSecondMenuItemOnKeyBack(int itemID, View v);

        boolean onSecondMenuItemOnKeyOther(int itemID, View v, int keyCode);
    }

    private final LinearLayout firstColumn;
    private final LinearLayout secondColumn;
    private OnMenuOnKeyEventListener listener;
    /** The first-level item that had focus last. */
    private int firstIndex;

    public SkyCommenMenu(Context context) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setBackgroundResource(R.drawable.ui_sdk_menu_bg);
        firstColumn = column(context);
        secondColumn = column(context);
        secondColumn.setVisibility(GONE);
        panel.addView(firstColumn);
        panel.addView(secondColumn);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
    }

    public void setOnMenuOnKeyEventListener(OnMenuOnKeyEventListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the first level with list, shows the menu without a second level and focuses the
     * first item.
     */
    public void showMenu(List<SkyMenuData> list) {
        fill(firstColumn, list, false);
        secondColumn.setVisibility(GONE);
        setVisibility(VISIBLE);
        firstColumn.getChildAt(0).requestFocus();
    }

    /**
     * Fills and shows the second level and focuses selectedIndex, or the first item when it is
     * outside list.
     */
    public void showSecondMenu(List<SkyMenuData> list, int selectedIndex) {
        fill(secondColumn, list, true);
        secondColumn.setVisibility(VISIBLE);
        int focus = selectedIndex >= 0 && selectedIndex < list.size() ? selectedIndex : 0;
        secondColumn.getChildAt(focus).requestFocus();
    }

    /** Hides the second level and gives focus back to the first-level item used last. */
    public void dismissMenuBySecond(int index) {
        // Focus goes back before the column is hidden, so it never falls elsewhere in between.
        firstColumn.getChildAt(firstIndex).requestFocus();
        secondColumn.setVisibility(GONE);
    }

    public void dismissMenu(int index) {
        setVisibility(GONE);
    }

    private static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_VERTICAL);
        column.setLayoutParams(new LinearLayout.LayoutParams(400,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return column;
    }

    private void fill(LinearLayout column, List<SkyMenuData> list, boolean second) {
        column.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            column.addView(item(list.get(i), i, second));
        }
    }

    // One item: the title, on the first level after the item's icon; its background and icon
    // follow its focus.
    private View item(final SkyMenuData data, final int index, final boolean second) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(30, 0, 30, 0);
        item.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 90));
        item.setFocusableInTouchMode(true);
        item.setBackgroundResource(R.drawable.ui_sdk_second_unfocus);

        final ImageView icon = new ImageView(getContext());
        if (!second) {
            icon.setBackgroundResource(data.getItemIconBg());
            icon.setImageResource(data.getItemUnFocusIcon());
            item.addView(icon, new LinearLayout.LayoutParams(60, 60));
        }
        TextView title = new TextView(getContext());
        title.setText(data.getItemTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(26);
        title.setPadding(20, 0, 0, 0);
        item.addView(title);

        item.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setBackgroundResource(hasFocus ? R.drawable.ui_sdk_second_focus
                        : R.drawable.ui_sdk_second_unfocus);
                if (!second) {
                    icon.setImageResource(hasFocus ? data.getItemFocusIcon()
                            : data.getItemUnFocusIcon());
                    if (hasFocus) {
                        firstIndex = index;
                    }
                }
            }
        });
        item.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_DOWN
                        && (second ? onSecondKey(index, v, data, keyCode)
                                : onFirstKey(index, v, data, keyCode));
            }
        });
        return item;
    }

    private boolean onFirstKey(int index, View v, SkyMenuData data, int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            return listener.onFirstMenuItemOnClick(index, v, data);
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return listener.onFirstMenuItemOnKeyRight(index, v, data);
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return listener.onFirstMenuItemOnKeyLeft(index, v);
        case KeyEvent.KEYCODE_BACK:
            return listener.onFirstMenuItemOnKeyBack(index, v);
        default:
            return listener.onFirstMenuItemOnKeyOther(index, v, keyCode)
                    || moveFocus(firstColumn, index, keyCode);
        }
    }

    private boolean onSecondKey(int index, View v, SkyMenuData data, int keyCode) {
        boolean consumed;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            return listener.onSecondMenuItemOnClick(index, v, data);
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return listener.onSecondMenuItemOnKeyRight(index, v, data);
        case KeyEvent.KEYCODE_DPAD_LEFT:
            consumed = listener.onSecondMenuItemOnKeyLeft(index, v);
            dismissMenuBySecond(index);
            return consumed;
        case KeyEvent.KEYCODE_BACK:
            consumed = listener.onSecondMenuItemOnKeyBack(index, v);
            dismissMenuBySecond(index);
            return consumed;
        default:
            return listener.onSecondMenuItemOnKeyOther(index, v, keyCode)
                    || moveFocus(secondColumn, index, keyCode);
        }
    }

    // UP and DOWN move focus to the item above or below within the column (staying put at the
    // ends) and are consumed; other keys are not.
    private static boolean moveFocus(LinearLayout column, int index, int keyCode) {
        int target;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            target = index - 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            target = index + 1;
        } else {
            return false;
        }
        if (target >= 0 && target < column.getChildCount()) {
            column.getChildAt(target).requestFocus();
        }
        return true;
    }
}
