/*
 * Launches Player with view intents, play lists and new intents over made-up media, and checks
 * from broadcasts, toasts, commands and the history database how it prepares, resumes, moves
 * between items and exits; helpers add a media source that fails and read or write history
 * records.
 */
package com.elraro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.SkyPlayerController;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Opening a file or a play list, playing, resuming, the end of an item and the exit. */
public class PlaybackTest extends TvTest {

	// The toast texts as logged (the log cuts a text at its first comma).
	static final String RESUMED = "Resumed from the last position", LAST = "This is the last video";

	@Test
	public void opensOneVideoAndPlaysIt() throws Exception {
		File file = video("holiday.mp4", 60000);
		launch(view(file));
		// The file name and the loading text show before the media is prepared.
		runUntil(() -> shownTexts().containsAll(Arrays.asList("holiday.mp4", "Loading…")), 5000);
		assertTrue(shownTexts().toString(), shownTexts().containsAll(Arrays.asList("holiday.mp4", "Loading…")));
		runUntil(() -> broadcasts().contains("STATE_PREPARED"), 5000);
		assertEquals("STATE_PLAYING", command("get_player_state", null));
		run(1500);
		// Two readings 1.5 s apart show that the clock drives the position forward.
		int before = Integer.parseInt(command("get_current_position", null));
		run(1500);
		assertTrue(Integer.parseInt(command("get_current_position", null)) > before);
	}

	@Test
	public void aPlayListPlaysItsStartItemWithItsExtras() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000);
		// Saved records of both: a does not want its record, b brings its own position.
		SkyPlayer.getInstance().init(RuntimeEnvironment.getApplication());
		save(a, "30000");
		save(b, "40000");
		// Start index 1 makes b first; its own position 20000 is used in place of its saved 40000.
		play(list(1, item(a, "need_history", "false"), item(b, "position", "20000", "need_net", "false")));
		assertEquals("b.mp4", current().name);
		assertEquals(1, current().index);
		runUntil(() -> position() >= 20000, 5000);
		assertTrue(position() >= 20000 && position() < 40000);
		// The resume toast shows once, for b.
		assertEquals(1, Collections.frequency(toasts(), RESUMED));
		// need_net false clears NEED_NET.
		assertFalse(PlayerApplication.NEED_NET);
		// Back to a, which plays from the start.
		command("play_last", null);
		playsNext();
		assertEquals("a.mp4", current().name);
		// need_history false makes a start near 0 despite its saved 30000, and no second resume
		// toast appears.
		assertTrue(position() < 10000);
		assertEquals(1, Collections.frequency(toasts(), RESUMED));
	}

	@Test
	public void anEmptyListOrAnIntentWithNoDataEndsTheActivity() throws Exception {
		for (Intent intent : Arrays.asList(list(0), new Intent(Intent.ACTION_VIEW))) {
			// Broadcasts build up across both rounds, so each round counts from its own start.
			int exits = Collections.frequency(broadcasts(), "STATE_INITIATIVE_EXITED");
			launch(intent);
			runUntil(() -> tv.get().isFinishing(), 5000);
			assertTrue(tv.get().isFinishing());
			assertEquals(exits + 1, Collections.frequency(broadcasts(), "STATE_INITIATIVE_EXITED"));
			// The finished activity stops, which ends the player's process on the TV.
			leave();
			// Cleared so the next round can see its own exit.
			exited = false;
		}
	}

	@Test
	public void backSavesThePositionWhichTheNextStartResumesAndOkRestartsFromTheStart() throws Exception {
		File file = video("holiday.mp4", 60000);
		play(view(file));
		run(3000);
		// BACK after 3 s of play exits and writes the position reached.
		press(KeyEvent.KEYCODE_BACK);
		runUntil(() -> exited, 3000);
		assertEquals("STATE_INITIATIVE_EXITED", last(broadcasts()));
		int saved = Integer.parseInt(checkDataBase(file).position);
		exited = false;
		// The TV starts a new activity.
		launch(view(file));
		runUntil(() -> toasts().contains(RESUMED), 8000);
		assertTrue(toasts().contains(RESUMED));
		// The resumed position lies within 3 s past the saved one.
		runUntil(() -> position() >= saved, 3000);
		assertTrue(position() >= saved && position() < saved + 3000);
		// OK during the resume goes back to the start and keeps playing.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		runUntil(() -> position() < saved, 3000);
		assertTrue(position() < saved);
		assertEquals("STATE_PLAYING", command("get_player_state", null));
	}

	@Test
	public void theNextItemFollowsAndTheEndOfASequenceExits() throws Exception {
		// Items last 3 s each, so b follows quickly and the end of b ends the sequence.
		File a = video("a.mp4", 3000), b = video("b.mp4", 3000);
		play(list(0, item(a), item(b)));
		playsNext();
		assertEquals("b.mp4", current().name);
		assertFalse(exited);
		runUntil(() -> exited, 8000);
		assertTrue(exited);
		assertTrue(toasts().contains(LAST));
		assertEquals("STATE_INITIATIVE_EXITED", last(broadcasts()));
	}

	@Test
	public void anErrorSkipsToTheNextItemOrEndsTheOnlyOne() throws Exception {
		// With a failing first item the player moves on to b rather than exiting.
		File a = broken("a.mp4"), b = video("b.mp4", 60000);
		play(list(0, item(a), item(b)));
		playsNext();
		assertEquals("b.mp4", current().name);
		assertFalse(exited);
		press(KeyEvent.KEYCODE_BACK);
		runUntil(() -> exited, 3000);
		exited = false;
		// The only item: the player stops without a next one.
		play(view(a));
		runUntil(() -> exited, 8000);
		assertTrue(exited);
		// One error toast from each failing play of a, two in all, and no last-video toast.
		assertEquals(2, Collections.frequency(toasts(), "The file could not be read"));
		assertFalse(toasts().contains(LAST));
	}

	@Test
	public void theTvStoppingThePlayerSavesThePositionAndReportsAPassiveExit() throws Exception {
		File file = video("holiday.mp4", 60000);
		play(view(file));
		run(2500);
		// leave() stops the activity as the TV does; the player saves at least 1 s of the 2.5 s
		// played.
		leave();
		assertTrue(exited);
		assertTrue(Integer.parseInt(checkDataBase(file).position) >= 1000);
		assertTrue(broadcasts().contains("STATE_STOPED"));
		// Ended from outside, the exit is reported as passive after STATE_STOPED.
		assertEquals("STATE_PASSIVE_EXITED", last(broadcasts()));
	}

	@Test
	public void aNewIntentSavesThePlayingItemAndPlaysTheNewList() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000);
		play(view(a));
		// After the 4 s start-up window.
		run(4000);
		// A new list while a plays replaces it, and a's position, at least 2 s after 4 s of play,
		// is saved.
		tv.newIntent(list(0, item(b)));
		playsNext();
		assertEquals("b.mp4", current().name);
		assertTrue(Integer.parseInt(checkDataBase(a).position) >= 2000);
	}

	@Test
	public void parseIntentFallsBackToTheFirstItemAndDropsEmptyValues() throws Exception {
		SkyData item = item(new File("/tv/b.mp4"), "position", "0");
		// The literal string "null" is read as no value.
		item.add("url", "null");
		item.add("name", "null");
		// startindex 2 is past the end of two items.
		List<SkyPlayerItem> items = PlayerApplication.getInstance().parseIntent(list(2, item(new File("/tv/a.mp4")), item));
		// START_INDEX is set back to 0, and the list keeps both items.
		assertEquals(0, PlayerApplication.START_INDEX);
		assertEquals("/tv/a.mp4", items.get(0).url);
		assertNull(items.get(1).url);
		assertNull(items.get(1).name);
		// A position of "0" is dropped to "".
		assertEquals("", items.get(1).position);
	}

	// A file whose decoder reports an error half a second into it.
	private File broken(String name) throws Exception {
		File file = video(name, 60000);
		// Registered again for the same path after video(), with 1 s of preparation and an IO
		// error 500 ms into play.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 1000);
		info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
		return file;
	}

	// Lets the player run until it plays once more than so far (the position is that of the last item until then).
	private void playsNext() {
		// The target is one more STATE_PREPARED than now; after it come 1.5 s for the new item to
		// play.
		int plays = Collections.frequency(broadcasts(), "STATE_PREPARED") + 1;
		runUntil(() -> Collections.frequency(broadcasts(), "STATE_PREPARED") == plays, 8000);
		run(1500);
	}

	private SkyPlayerItem current() {
		byte[] reply = tv.get().onHandler("com.other.App", "get_current_player_item", null);
		return SkyObjectByteSerialzie.toObject(reply, SkyPlayerItem.class);
	}

	private int position() {
		return Integer.parseInt(command("get_current_position", null));
	}

	private static SkyPlayerItem checkDataBase(File file) {
		SkyPlayerItem item = new SkyPlayerItem();
		item.url = file.getPath();
		// Looks up the record by url alone.
		return SkyPlayerController.getInstance().checkDataBase(item, false);
	}

	private static void save(File file, String position) {
		SkyPlayerItem item = new SkyPlayerItem();
		item.url = file.getPath();
		item.position = position;
		// A duration goes with the position in each record.
		item.duration = "60000";
		SkyPlayerController.getInstance().writeInDataBase(item);
	}
}
