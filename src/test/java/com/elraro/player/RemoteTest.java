/*
 * Drives the player through TvTest the way a viewer would: each test launches it with a file or
 * play-list intent, then presses keys, drags, hovers or clicks, and reads the result back from the
 * broadcast states, toasts, shown texts, decoder position and TV settings. Keys go through push,
 * which waits after each press until the focused view is laid out. Checks that depend on time use
 * runUntil, so the main looper advances with the wall clock. Only the seek bar test skips the
 * activity: it builds the status widget by hand and calls its key listener directly.
 */
package com.elraro.player;

import static android.view.KeyEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.ui.view.playerseekbar.MyPlayerSeekbar;
import com.elraro.player.ui.view.playerseekbar.SeekbarStatus_Std;
import com.elraro.player.ui.view.playerseekbar.basic.PlayStatusData;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerSeekbar_Basic;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.obbetia.framework.skysdk.util.SkyData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The remote, the play list panel, the settings menu, touch and mouse, and the rules under them. */
public class RemoteTest extends TvTest {

	/**
	 * Settings store that the checks read picture, sound, volume and 3D values from, and that one
	 * test writes to. It is declared in a test rather than in src/main/java or stubs/, so the
	 * per-test reset of statics leaves it alone.
	 */
	private static final TCSystemService settings = new TCSystemService(null);

	@Test
	public void okAndPlayPausePauseUnderTheOverlayAndResume() throws Exception {
		play(view(video("holiday.mp4", 60000)));
		// Child count of the main layout while playing. Pausing must add exactly two layers, and
		// resuming must take both away again.
		int layers = PlayerApplication.mainLayout.getChildCount();
		// Each key both ways: the first goes to the activity, the second to the status bar it opened.
		for (int[] keys : new int[][] {{KEYCODE_DPAD_CENTER, KEYCODE_MEDIA_PLAY_PAUSE}, {KEYCODE_MEDIA_PLAY_PAUSE, KEYCODE_DPAD_CENTER}}) {
			push(keys[0]);
			// First waits on the broadcast log, which the state change reaches asynchronously,
			// then asks through the command connector, so both must report the same state.
			runUntil(() -> last(broadcasts()).equals("STATE_PAUSED"), 3000);
			assertEquals("STATE_PAUSED", command("get_player_state", null));
			assertEquals(layers + 2, PlayerApplication.mainLayout.getChildCount());
			push(keys[1]);
			runUntil(() -> last(broadcasts()).equals("STATE_PLAYING"), 3000);
			assertEquals("STATE_PLAYING", command("get_player_state", null));
			assertEquals(layers, PlayerApplication.mainLayout.getChildCount());
		}
	}

	@Test
	public void leftAndRightOpenTheStatusBarAndSeekOnceTheKeysStop() throws Exception {
		play(view(video("film.mp4", 3600000)));
		push(KEYCODE_DPAD_UP);
		assertFalse(shownTexts().contains("Play list")); // one file: no play list
		push(KEYCODE_DPAD_LEFT);
		await(TvTest::statusBarShows);
		// The first keys on the bar focus its cursor and put it on the position, each next one moves it 15 s on.
		for (int i = 0; i < 8; i++)
			push(KEYCODE_DPAD_RIGHT);
		// Only the cursor, focused now, takes keys: the played bar would take left and right for itself.
		assertFalse(ShadowDialog.getLatestDialog().getCurrentFocus().focusSearch(View.FOCUS_FORWARD) instanceof SeekBar);
		// So far the keys have only moved the cursor: the decoder has not jumped and has played
		// only a few seconds.
		assertTrue(position() < 30000);
		// The seek happens once the keys stop. Even if the first two keys only focus and place the
		// cursor, the other six at 15 s each put it about 90 s on, past 60 s.
		runUntil(() -> position() > 60000, 5000);
		int ahead = position();
		assertTrue(ahead > 60000);
		for (int i = 0; i < 3; i++)
			push(KEYCODE_DPAD_LEFT);
		// Three steps back are 45 s. Asking for only 30 s leaves room for the playing that goes on
		// while the keys are pressed.
		runUntil(() -> position() < ahead - 30000, 5000);
		assertTrue(position() < ahead - 30000);
	}

	@Test
	@Config(qualifiers = "w3840dp-h2160dp-land-television-mdpi")
	public void onA4kScreenHoverShowsTheStatusBarOnlyOverItAndThePauseOverlayFillsTheScreen() throws Exception {
		play(view(video("holiday.mp4", 60000)));
		// Baseline child count, which gives the index of the first layer that pausing adds, used
		// by the width check below.
		int layers = PlayerApplication.mainLayout.getChildCount();
		// The screen is 2160 px high, so a pointer at 1500 is well above the bar at the bottom.
		hover(1500);
		assertFalse(statusBarShows());
		hover(2100); // the bar is 196 px high here
		await(TvTest::statusBarShows);
		push(KEYCODE_DPAD_CENTER);
		runUntil(() -> last(broadcasts()).equals("STATE_PAUSED"), 3000);
		// The layer added by pausing spans the whole 3840 px width of this screen.
		assertEquals(3840, PlayerApplication.mainLayout.getChildAt(layers).getLayoutParams().width);
	}

	@Test
	public void nextAndPreviousFollowThePlayModeAndToastAtTheEndsOfASequence() throws Exception {
		// Start index 0 on a two-item list, so the first PREVIOUS is already at the front of the
		// sequence.
		play(list(0, item(video("a.mp4", 60000)), item(video("b.mp4", 60000))));
		push(KEYCODE_MEDIA_PREVIOUS);
		runUntil(() -> toasts().contains("This is the first video"), 3000);
		assertTrue(toasts().contains("This is the first video"));
		assertEquals("b.mp4", after(() -> push(KEYCODE_MEDIA_NEXT)));
		// At the end, with the default order, the toast shows and the same item keeps playing.
		push(KEYCODE_MEDIA_NEXT);
		runUntil(() -> toasts().contains("This is the last video"), 3000);
		assertTrue(toasts().contains("This is the last video"));
		assertEquals("b.mp4", PlayerApplication.director.playItem.name);
		// With loop order both ends wrap: NEXT from b goes to a, and PREVIOUS from a goes back to
		// b.
		SkyData mode = new SkyData();
		mode.add("value", "MODE_LOOP");
		command("set_current_play_mode", mode);
		assertEquals("a.mp4", after(() -> push(KEYCODE_MEDIA_NEXT)));
		assertEquals("b.mp4", after(() -> push(KEYCODE_MEDIA_PREVIOUS)));
	}

	@Test
	public void upShowsThePlayListOnTheCurrentItemAndOkPlaysTheChosenOne() throws Exception {
		// Start index 1, so b plays and the list opens with its row focused.
		play(list(1, item(video("a.mp4", 60000)), item(video("b.mp4", 60000)), item(video("c.mp4", 60000))));
		push(KEYCODE_DPAD_UP);
		await(() -> shownTexts().contains("Play list"));
		assertTrue(shownTexts().containsAll(asList("Play list", "a.mp4", "b.mp4", "c.mp4")));
		assertEquals("b.mp4", focused());
		push(KEYCODE_DPAD_DOWN);
		assertEquals("c.mp4", focused());
		// OK plays the focused row and closes the list. after waits until the new item is
		// prepared.
		assertEquals("c.mp4", after(() -> push(KEYCODE_DPAD_CENTER)));
		assertFalse(shownTexts().contains("Play list"));
	}

	@Test
	public void homeHidesTheMenuThePlayListAndTheStatusBar() throws Exception {
		File a = video("a.mp4", 60000);
		subtitles("a");
		play(list(0, item(a), item(video("b.mp4", 60000))));
		push(KEYCODE_MENU);
		await(() -> shownTexts().contains("Aspect ratio"));
		assertFalse(shownTexts().contains("Subtitles")); // not under /mnt/
		push(KEYCODE_HOME);
		assertFalse(shownTexts().contains("Aspect ratio"));
		// UP opens the play list, then LEFT opens the status bar over it, so HOME has both to hide
		// at once.
		push(KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT);
		await(() -> statusBarShows() && shownTexts().contains("Play list"));
		push(KEYCODE_HOME);
		assertFalse(statusBarShows());
		assertFalse(shownTexts().contains("Play list"));
	}

	@Test
	public void menuShowsTheLocalEntriesAndSetsTheChosenModes() throws Exception {
		// Under /mnt/ the player offers subtitles, so the files written next make a Subtitles
		// entry appear.
		underMnt();
		File movie = video("movie.mp4", 60000);
		subtitles("movie");
		play(view(movie));
		push(KEYCODE_MENU);
		await(() -> shownTexts().contains("Subtitles"));
		assertTrue(shownTexts().containsAll(asList("Aspect ratio", "Play order", "Picture", "Sound")));
		assertFalse(shownTexts().contains("3D") || shownTexts().contains("Audio track") || shownTexts().contains("Demo"));
		// Each entry in turn: open it, move to the second choice, take it, go back, go down.
		for (int i = 0; i < 4; i++)
			push(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
		// The second choices of the four entries are 16:9 display, loop play order, vivid picture
		// and news sound. The first two are read from the player, the last two from the TV
		// settings.
		assertEquals(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9, SkyPlayer.getInstance().getVideoLocalApi().getDisplayMode());
		assertEquals(SkyPlayMode.MODE_LOOP, SkyPlayer.getInstance().getCommonApi().getPlayMode());
		assertEquals("SKY_CFG_TV_PICTURE_MODE_VIVID", ((TCEnumSetData) settings.getSetData("SKY_CFG_TV_PICTURE_MODE")).getCurrent());
		assertEquals("SKY_CFG_TV_SOUND_MODE_NEWS", ((TCEnumSetData) settings.getSetData("SKY_CFG_TV_SOUND_MODE")).getCurrent());
		// After four DOWN moves the focus rests on the entry after Sound, and opening it lists the
		// two subtitle files.
		push(KEYCODE_DPAD_CENTER);
		assertTrue(shownTexts().containsAll(asList("movie.en.srt", "movie.fr.srt")));
	}

	@Test
	public void dragsSeekAndSetTheVolumeAndAClickPauses() throws Exception {
		// Ten minutes long, so the 1920 px screen width stands for 600 s and 192 px for 60 s.
		play(view(video("holiday.mp4", 600000)));
		touch(500, 500, 692, 500); // a tenth of the screen to the right: 60 s on
		runUntil(() -> position() > 55000, 5000);
		assertTrue(position() > 55000);
		// 960 px left is 300 s back from about 60 s, so the target falls before the start and is
		// held at 0.
		touch(1460, 500, 500, 500); // half the screen back, past the start
		runUntil(() -> position() < 10000, 5000);
		assertTrue(position() >= 0 && position() < 10000);
		// The 100 px vertical move outweighs the 10 px sideways one, so the gesture is taken as
		// volume at 20 px per step: 35 means it started at 30. The next drag, twenty steps down
		// from 35, leaves 15.
		touch(500, 500, 510, 400); // 100 px up: 5 steps
		assertEquals(35, volume());
		touch(500, 500, 490, 900); // 400 px down: 20 steps
		assertEquals(15, volume());
		// A move of a few pixels counts as a click, and a click pauses.
		touch(500, 500, 503, 502);
		runUntil(() -> last(broadcasts()).equals("STATE_PAUSED"), 3000);
		assertEquals("STATE_PAUSED", command("get_player_state", null));
	}

	@Test
	public void testUiButtonsDriveThePlayer() throws Exception {
		// Two items, so next and last each have somewhere to go without wrapping.
		play(list(0, item(video("a.mp4", 60000)), item(video("b.mp4", 60000))));
		// Puts the test buttons on screen; click finds each one by its label.
		tv.get().testUI();
		click("getList");
		assertTrue(shownTexts().containsAll(asList("a.mp4", "b.mp4")));
		click("pause");
		assertEquals("STATE_PAUSED", command("get_player_state", null));
		click("play");
		assertEquals("STATE_PLAYING", command("get_player_state", null));
		// The seek button asks for 8888 ms. The position is polled because the decoder gets there
		// asynchronously.
		click("seek");
		runUntil(() -> position() >= 8888, 3000);
		assertTrue(position() >= 8888);
		assertEquals("b.mp4", after(() -> click("next")));
		assertEquals("a.mp4", after(() -> click("last")));
		// release stops the player without leaving it. stop then ends the process, which TvTest
		// traps and records in exited.
		click("release");
		assertEquals("STATE_STOPED", command("get_player_state", null));
		click("stop");
		runUntil(() -> exited, 3000);
		assertTrue(exited);
	}

	@Test
	public void uiControlFormatsTimesHintsEveryFifthBufferingAndGuardsStatusAndMenu() throws Exception {
		play(view(video("holiday.mp4", 60000)));
		PlayerUIControl ui = PlayerUIControl.getInstance();
		// 3723500 ms is 1 h 2 min 3.5 s; the half second is dropped, not rounded.
		assertEquals("01:02:03", ui.stringForTime(3723500));
		// 90000000 ms is 25 h, and the hours do not wrap at 24.
		assertEquals("25:00:00", ui.stringForTime(90000000));
		// Five buffering starts without resolutions, then fourteen with them: hints at the 5th and 10th.
		String hint = "Playback is slow"; // toasts() ends a text at a comma
		for (int i = 0; i < 5; i++)
			ui.onPlayerState(SkyPlayerState.STATE_BUFFERING_START, "");
		SkyPlayerListData resolutions = new SkyPlayerListData();
		resolutions.listResolution.addAll(asList("720P", "1080P"));
		resolutions.currentResolution = 1;
		// The resolution data is private, so reflection sets it, giving the later buffering starts
		// two resolutions, with 1080P current.
		Field field = PlayerUIControl.class.getDeclaredField("resolutionData");
		field.setAccessible(true);
		field.set(ui, resolutions);
		for (int i = 0; i < 14; i++)
			ui.onPlayerState(SkyPlayerState.STATE_BUFFERING_START, "");
		// Lets the posted toasts show before they are counted.
		run(300);
		assertEquals(2, Collections.frequency(toasts(), hint));
		// No status bar while the duration is unknown.
		PlayerApplication.director.stopTimeTask();
		run(100);
		SkyPlayerDirector.duration = 0; // in case a last tick raced the stop
		ui.showPlayStatus();
		run(300);
		assertFalse(statusBarShows());
		// 3D on takes the display mode entry out, the quick demo switch puts the demo entry in.
		TCEnumSetData mode3D = (TCEnumSetData) settings.getSetData("SKY_CFG_TV_3D_MODE");
		mode3D.setCurrent("SKY_CFG_TV_3D_MODE_LEFT_RIGHT");
		settings.setData(mode3D);
		settings.setData(new TCSwitchSetData("SKY_SYSTEM_ENV_QUICK_DEMO_MODE", true));
		ui.updateLocalMenu();
		assertEquals(asList("SKY_VIDEO_PLAY_ORDER_MODE", "SKY_CFG_TV_PICTURE_MODE", "SKY_CFG_TV_SOUND_MODE", "SKY_CFG_TV_DEMO"), menuIds());
		// With both settings put back, the display mode entry returns at the front and the demo
		// entry goes.
		mode3D.setCurrent("SKY_CFG_TV_3D_MODE_OFF");
		settings.setData(mode3D);
		settings.setData(new TCSwitchSetData("SKY_SYSTEM_ENV_QUICK_DEMO_MODE", false));
		ui.updateLocalMenu();
		assertEquals(asList("SKY_VIDEO_DISPLAY_MODE", "SKY_VIDEO_PLAY_ORDER_MODE", "SKY_CFG_TV_PICTURE_MODE", "SKY_CFG_TV_SOUND_MODE"), menuIds());
	}

	@Test
	public void seekBarHasAStepPer5sAtLeast100StopsAtTheEndsAndSpeedsUpWhileHeld() throws Exception {
		// No activity runs here, so the context and layout the widget needs are set directly on
		// the statics.
		PlayerApplication.context = RuntimeEnvironment.getApplication();
		PlayerApplication.mainLayout = new FrameLayout(PlayerApplication.context);
		SeekbarStatus_Std status = new SeekbarStatus_Std(PlayerApplication.context);
		status.setParentDlg(new MyPlayerSeekbar());
		SkyPlayerSeekbar_Basic bar = status.basicSeekbar;
		PlayStatusData data = new PlayStatusData();
		// 300000 ms at one step per 5 s would be 60 steps. That is under the least of 100, so the
		// bar gets 100.
		data.setTotalTime(300000);
		status.init(data);
		status.show(data);
		assertEquals(100, bar.seekedSeekbar.getMax());
		// 3600000 ms is 720 steps of 5 s.
		data.setTotalTime(3600000);
		status.show(data);
		assertEquals(720, bar.seekedSeekbar.getMax());
		bar.setBarShow(true);
		// 720 / 200 = 3.6, so a step is 3 and progress 100 goes to 103.
		bar.seekedSeekbar.setProgress(100);
		assertEquals(103, key(bar, KEYCODE_DPAD_RIGHT)); // 1/200 of the bar
		// Held: the looper does not run, so the 300 ms pause that resets the speed never comes.
		Thread.sleep(1100);
		assertTrue(key(bar, KEYCODE_DPAD_RIGHT) - 103 > 3);
		// From 718 a step would pass the end, so it stops at 719.
		bar.seekedSeekbar.setProgress(718);
		assertEquals(719, key(bar, KEYCODE_DPAD_RIGHT));
		// From 2 a step of 3 would go below zero, so it stops at 0.
		bar.seekedSeekbar.setProgress(2);
		assertEquals(0, key(bar, KEYCODE_DPAD_LEFT));
		assertNotNull(find(status, "00:00:00")); // the seek time too: the bar alone clamps itself
	}

	// Presses the keys, each once the view it reaches is laid out: keys only go to views with bounds.
	private void push(int... keys) {
		for (int key : keys) {
			press(key);
			runUntil(this::settled, 3000);
		}
	}

	/**
	 * Waits up to 5 s for the condition with the focus laid out, then asserts it, so a timeout
	 * fails the test.
	 */
	private void await(BooleanSupplier shown) {
		runUntil(() -> shown.getAsBoolean() && settled(), 5000);
		assertTrue(shown.getAsBoolean());
	}

	/**
	 * Looks at the status bar dialog's window while it shows, else at the activity's. With no
	 * focus at all there is nothing to wait for.
	 */
	private boolean settled() {
		Window window = statusBarShows() ? ShadowDialog.getLatestDialog().getWindow() : tv.get().getWindow();
		View focus = window.getDecorView().findFocus();
		return focus == null || focus.isLaidOut();
	}

	// The name of the item the player plays after act, once it is prepared again.
	private String after(Runnable act) {
		// Counts the PREPARED broadcasts before the act, so only a new one marks the next item as
		// ready.
		int prepared = Collections.frequency(broadcasts(), "STATE_PREPARED");
		act.run();
		runUntil(() -> Collections.frequency(broadcasts(), "STATE_PREPARED") > prepared, 10000);
		// A short run lets the work after preparation settle before the item name is read.
		run(300);
		return PlayerApplication.director.playItem.name;
	}

	// The decoder's position, not the one the player polls each second.
	private static int position() {
		return SkyPlayer.getInstance().getCommonApi().getCurrentPosition();
	}

	private static int volume() {
		// The volume lives in the TV settings, not in the player.
		return ((TCRangeSetData) settings.getSetData("SKY_CFG_TV_VOLUME")).getCurrent();
	}

	private static List<String> menuIds() {
		List<String> ids = new ArrayList<String>();
		for (SkyPlayerMenuData data : PlayerApplication.LOCAL_MENU_LIST)
			ids.add(data.id);
		return ids;
	}

	// Two subtitle files beside the video of the given base name.
	private void subtitles(String base) throws Exception {
		for (String lang : new String[] {"en", "fr"})
			Files.write(new File(dir, base + "." + lang + ".srt").toPath(), "1\n00:00:01,000 --> 00:00:09,000\nHello\n".getBytes());
	}

	private String focused() {
		// The focused view must be a TextView; anything else throws.
		return ((TextView) tv.get().getWindow().getDecorView().findFocus()).getText().toString();
	}

	// A press at (x0, y0) released at (x1, y1).
	private void touch(float x0, float y0, float x1, float y1) {
		// Down at time 0 and up 100 ms later. The player sees only the two ends, with no moves in
		// between.
		tv.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		tv.get().dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x1, y1, 0));
		// Lets the seek, volume change or pause the gesture caused be handled.
		run(300);
	}

	private void hover(float y) {
		// From a mouse source at x 100, so only the height decides whether the pointer is over the
		// bar.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 100, y, 0);
		event.setSource(InputDevice.SOURCE_MOUSE);
		tv.get().dispatchGenericMotionEvent(event);
		run(300);
	}

	private void click(String text) {
		// Throws a NullPointerException when no view carries the text.
		find(tv.get().getWindow().getDecorView(), text).performClick();
		run(300);
	}

	/**
	 * Searches depth first and returns the first TextView whose text equals text exactly, shown or
	 * not; returns null when none does.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static int key(SkyPlayerSeekbar_Basic bar, int code) {
		// Calls the bar's key listener directly with a down event only, so the result is the
		// progress right after one press.
		bar.onKeyListener.onKey(bar.seekedSeekbar, code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		return bar.seekedSeekbar.getProgress();
	}
}
