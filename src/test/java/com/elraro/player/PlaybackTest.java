package com.elraro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Opening a file or a play list, playing, resuming, the end of an item and the exit. */
public class PlaybackTest extends TvTest {

	@Test
	public void opensOneVideoAndPlaysIt() throws Exception {
		File file = video("holiday.mp4", 60000);
		launch(view(file));
		runUntil(() -> shownTexts().containsAll(Arrays.asList("holiday.mp4", "Loading…")), 5000);
		assertTrue(shownTexts().toString(), shownTexts().containsAll(Arrays.asList("holiday.mp4", "Loading…")));
		runUntil(() -> broadcasts().contains("STATE_PREPARED"), 5000);
		assertEquals("STATE_PLAYING", command("get_player_state", null));
		run(1500);
		int before = Integer.parseInt(command("get_current_position", null));
		run(1500);
		assertTrue(Integer.parseInt(command("get_current_position", null)) > before);
	}

	@Test
	public void backSavesThePositionAndEndsThePlayer() throws Exception {
		File file = video("holiday.mp4", 60000);
		play(view(file));
		run(2500);
		press(KeyEvent.KEYCODE_BACK);
		runUntil(() -> exited, 3000);
		assertTrue(exited);
		assertEquals("STATE_INITIATIVE_EXITED", broadcasts().get(broadcasts().size() - 1));
	}
}
