/*
 * Runs the player under Robolectric as one long test: it builds a launch intent from system
 * properties, starts the activity, then loops on the wall clock, feeding elapsed time to the main
 * looper, sending queued keys and printing the position until the time is up.
 */
package com.elraro.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import com.obbetia.framework.skysdk.util.SkyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start. Android is the host here and Robolectric stands in for it; this class does the TV's part
 * and no more. It launches Player with an intent made from the command line, registers each file with
 * the device's decoder (ShadowMediaPlayer, with the duration given), lets time pass by idling the main
 * looper in step with the wall clock, delivers the remote keys to the window that has focus and, after
 * the given seconds, leaves the player as HOME does, which ends it with System.exit(0) as on the TV.
 * The player's log, state broadcasts and toasts go to the console.
 * <p>
 * System properties: files (comma-separated), keys (key names without KEYCODE_, e.g. DPAD_RIGHT,MENU),
 * startindex, duration (ms per file), seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart {

	/**
	 * In milliseconds: the first key comes 5 s after start, later keys 3 s apart, and position
	 * reports every 5 s.
	 */
	private static final long FIRST_KEY = 5000, KEY_GAP = 3000, REPORT_GAP = 5000;

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		// Frames wait for the clock, which only runs in step with the wall clock here.
		ShadowChoreographer.setPaused(true);
		String[] files = System.getProperty("files", "").split(",");
		int duration = Integer.getInteger("duration", 120000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class);
		for (int i = 0; i < files.length; i++) {
			File file = new File(files[i]).getAbsoluteFile();
			// Each path is registered with the given duration and a 500 ms preparation delay, so
			// the player's data source resolves to media it can prepare.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new ShadowMediaPlayer.MediaInfo(duration, 500));
			// A play list hands each item over as the bytes of a media item.
			SkyData item = new SkyData();
			item.add("url", file.getPath());
			item.add("name", file.getName());
			item.add("type", "MOVIE");
			intent.putExtra("item" + i, item.toBytes());
		}
		// One file is opened as an ACTION_VIEW of its file URI; several go as a play list with
		// size and startindex. The item extras are put in both cases.
		if (files.length == 1) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(files[0]).getAbsoluteFile()), "video/*");
		} else {
			intent.putExtra("size", files.length);
			intent.putExtra("startindex", Integer.getInteger("startindex", 0));
		}
		List<String> keys = new ArrayList<String>(Arrays.asList(System.getProperty("keys", "").split(",")));
		// Splitting an empty property gives one empty entry, which this removes so that no key is
		// sent.
		keys.remove("");

		ActivityController<Player> tv = Robolectric.buildActivity(Player.class, intent).setup();
		long begin = System.currentTimeMillis(), last = begin;
		long nextKey = begin + FIRST_KEY, nextReport = begin + REPORT_GAP;
		long end = begin + 1000L * Integer.getInteger("seconds", 30);
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			long now = System.currentTimeMillis();
			// Idling by exactly the time slept keeps the looper's clock level with the wall clock,
			// so the player's timers fire at their real moments.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (!keys.isEmpty() && now >= nextKey) {
				// Keys are sent one at a time in the order given, each removed once sent.
				press(tv.get(), keys.remove(0));
				nextKey = now + KEY_GAP;
			}
			if (now >= nextReport) {
				// Asks the player for its position as another app would, through its command connector.
				byte[] reply = tv.get().onHandler("host", "get_current_position", null);
				if (reply != null)
					System.out.println("PlayerStart: position = " + new SkyData(reply).getString("value") + " ms");
				nextReport = now + REPORT_GAP;
			}
		}
		// Pausing and then stopping is what HOME does to the activity.
		tv.pause().stop();
	}

	/** The status bar dialog takes the keys while it shows, the activity otherwise. */
	private void press(Player player, String name) {
		// An unknown name gives KEYCODE_UNKNOWN, which is still sent.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, and only while it is showing.
		Window.Callback window = dialog != null && dialog.isShowing() ? dialog : player;
		System.out.println("PlayerStart: key " + name + " to " + window.getClass().getSimpleName());
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
