/*
 * Builds and drives the play list side panel. Public calls only post messages, and handleMessage
 * on the main looper builds the panel, fills it from SkyPlayerListItemData, hides it or drops the
 * view references, in posting order. Each row is a TextView tagged with its data index. Focus
 * changes swap its background, and the key listener moves focus, reports the chosen index to the
 * SkyPlayerUIListener and hides the panel. initView has to be posted before updateListMenuData,
 * since data that arrives while there is no panel is discarded.
 */
package com.elraro.player.ui.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.data.SkyPlayerListDataItem;
import com.elraro.framework.player.data.SkyPlayerListItemData;
import com.elraro.framework.player.listener.SkyPlayerUIListener;
import com.elraro.player.PlayerApplication;
import com.elraro.player.R;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

/**
 * Singleton play list panel on the right of the player: a title over one focusable text item per
 * entry. Every view change goes through mHandler on the main looper, so the public methods may be
 * called off the UI thread; until initView has run they do nothing. While shown, the focused item
 * takes the keys: UP/DOWN move the focus, OK plays the item, BACK closes the panel.
 */
public class SkyListMenuView {
	/**
	 * Message codes for mHandler; each public method posts exactly one.
	 */
	private static final int INITVIEW = 0, UPDATELISTDATA = 1, HIDDENLIST = 2, RELEASE = 3;

	private LinearLayout panel;
	private TextView titleView;
	private LinearLayout itemLayout;

	private SkyPlayerUIListener uiListener;

	/**
	 * Sizes are given for 1920x1080 and divided by these, as in the other player views.
	 */
	private float dp = 1.0f;
	private float sp = 1.0f;

	/**
	 * Created lazily under the class lock and never cleared; release drops only the views and
	 * listener.
	 */
	private static SkyListMenuView instance;

	public static synchronized SkyListMenuView getInstance() {
		if (instance == null) {
			instance = new SkyListMenuView();
		}
		return instance;
	}

	/**
	 * Builds a fresh panel, hidden, in the given layout; views of an earlier call are dropped.
	 */
	public void initView(ViewGroup view) {
		// The layout travels in msg.obj, so the view work happens on the main thread whichever
		// thread calls.
		Message msg = new Message();
		msg.what = INITVIEW;
		msg.obj = view;
		mHandler.sendMessage(msg);
	}

	/**
	 * Set directly, not posted; RELEASE sets it to null, so it has to be set again after release.
	 */
	public void setListener(SkyPlayerUIListener listener) {
		uiListener = listener;
	}

	public void updateListMenuData(SkyPlayerListItemData data) {
		Message msg = new Message();
		msg.what = UPDATELISTDATA;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	public void hiddenListView() {
		mHandler.sendEmptyMessage(HIDDENLIST);
	}

	public void release() {
		mHandler.sendEmptyMessage(RELEASE);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INITVIEW:
				buildPanel((ViewGroup) msg.obj);
				break;
			case UPDATELISTDATA:
				// Skipped before initView or after release, so data sent then is lost, not queued.
				if (panel != null) {
					showList((SkyPlayerListItemData) msg.obj);
				}
				break;
			case HIDDENLIST:
				if (panel != null) {
					hidePanel();
				}
				break;
			case RELEASE:
				// Only the references are dropped; the panel stays in its parent, and a new
				// initView is needed before data shows again.
				panel = null;
				titleView = null;
				itemLayout = null;
				uiListener = null;
				break;
			}
		}
	};

	private void buildPanel(ViewGroup parent) {
		// The divisors are read on each build, e.g. with dp 1.5 the 600-wide panel becomes 400 px.
		dp = SkyUIViewServiceBase.getResolutionDiv(PlayerApplication.context);
		sp = SkyUIViewServiceBase.getDpiDiv(PlayerApplication.context);

		panel = new LinearLayout(PlayerApplication.context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundResource(R.drawable.episodesbg);
		panel.setPadding((int) (30 / dp), (int) (40 / dp), (int) (30 / dp), (int) (40 / dp));
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams((int) (600 / dp), (int) (1080 / dp));
		// Full design height, pinned to the top-right corner of the parent.
		panelParams.gravity = Gravity.RIGHT | Gravity.TOP;
		panel.setLayoutParams(panelParams);

		titleView = new TextView(PlayerApplication.context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(44 / sp);
		titleView.setSingleLine();
		titleView.setPadding((int) (20 / dp), 0, 0, (int) (30 / dp));
		panel.addView(titleView);

		// The scroll view keeps the focused item in sight on long lists.
		ScrollView scrollView = new ScrollView(PlayerApplication.context);
		scrollView.setVerticalScrollBarEnabled(false);
		itemLayout = new LinearLayout(PlayerApplication.context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(itemLayout);
		// Height 0 with weight 1 gives the scroll view all the height left under the title.
		panel.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		panel.setVisibility(View.GONE);
		// Added last, so it sits above earlier children; showList also brings it to the front.
		parent.addView(panel);
	}

	/**
	 * Rebuilds the items, shows the panel and focuses the entry whose index is the current one.
	 */
	private void showList(SkyPlayerListItemData data) {
		SkyLogger.d("ZC", ">ZC Local<  SkyListMenuView show size = " + data.dataList.size() + " current = " + data.current_index);
		titleView.setText(data.title);
		// Old rows are discarded on every update, and each new row gets its own listeners in
		// createItem.
		itemLayout.removeAllViews();
		// Stays 0 when no entry matches current_index, so the first row gets focus; e.g. entries
		// with indices 10 to 14 and current 12 focus row 2.
		int focusPos = 0;
		for (int i = 0; i < data.dataList.size(); i++) {
			SkyPlayerListDataItem dataItem = data.dataList.get(i);
			itemLayout.addView(createItem(dataItem));
			if (dataItem.index == data.current_index) {
				focusPos = i;
			}
		}
		panel.setVisibility(View.VISIBLE);
		panel.bringToFront();
		// Focusing the row inside the ScrollView also scrolls it into view.
		itemLayout.getChildAt(focusPos).requestFocus();
	}

	private TextView createItem(SkyPlayerListDataItem dataItem) {
		TextView item = new TextView(PlayerApplication.context);
		item.setText(dataItem.content);
		// The data index travels with the item for enter().
		item.setTag(dataItem.index);
		item.setTextColor(Color.WHITE);
		item.setTextSize(36 / sp);
		item.setSingleLine();
		item.setEllipsize(TextUtils.TruncateAt.END);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding((int) (20 / dp), 0, (int) (20 / dp), 0);
		// Every row starts with the unfocused drawable; itemFocusListener switches it when focus
		// arrives.
		item.setBackgroundResource(R.drawable.playerlist_unfocuse);
		// Focusable in touch mode too, so requestFocus works after mouse or touch input.
		item.setFocusable(true);
		item.setFocusableInTouchMode(true);
		item.setOnFocusChangeListener(itemFocusListener);
		item.setOnKeyListener(itemKeyListener);
		// Rows are 80 design units high, e.g. 53 px with dp 1.5, since the cast truncates 53.3.
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (80 / dp)));
		return item;
	}

	private void hidePanel() {
		panel.setVisibility(View.GONE);
	}

	private View.OnFocusChangeListener itemFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs on every gain or loss of focus, including the requestFocus calls in showList
			// and onKey.
			v.setBackgroundResource(hasFocus ? R.drawable.playerlist_focuse : R.drawable.playerlist_unfocuse);
		}
	};

	/**
	 * Runs on the main thread on the focused item. Only key down is handled; focus moves are
	 * explicit and stop at both ends.
	 */
	private View.OnKeyListener itemKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Key up returns false and passes on, because the matching key down has already acted.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}
			// Row position, not data index; used only to move focus.
			int position = itemLayout.indexOfChild(v);
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (position > 0) {
					itemLayout.getChildAt(position - 1).requestFocus();
				}
				// Consumed even on the top row, so focus cannot leave the list upward.
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (position < itemLayout.getChildCount() - 1) {
					itemLayout.getChildAt(position + 1).requestFocus();
				}
				// Consumed on the last row too, so focus stays in the list.
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				SkyLogger.d("ZC", ">ZC Local<  SkyListMenuView enter index = " + v.getTag());
				// The tag is the entry's data index from createItem, so the listener gets e.g. 12,
				// not row 2.
				uiListener.enter((Integer) v.getTag());
				// Hidden after the callback returns, so the listener runs while the panel is still
				// visible.
				hidePanel();
				return true;
			case KeyEvent.KEYCODE_BACK:
				// Consumed, so BACK closes only the panel and does not reach the activity.
				hidePanel();
				return true;
			default:
				// Other keys go on to normal handling.
				return false;
			}
		}
	};
}
