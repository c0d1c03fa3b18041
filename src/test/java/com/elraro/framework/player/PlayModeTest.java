/*
 * Drives the local video module and the history controller directly: the module reports each item
 * it chooses to a proxy listener, which queues it, and the tests compare those reports and the
 * module's next and last items after each move in each play mode.
 */
package com.elraro.framework.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.module.video.SkyVideoLocal;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.player.TvTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Which item comes next or last in each play mode, and the saved records those items carry. */
public class PlayModeTest extends TvTest {

	/**
	 * LinkedBlockingQueue takes no nulls, so an empty Optional stands for a reported null item.
	 */
	private final BlockingQueue<Optional<SkyPlayerItem>> explained = new LinkedBlockingQueue<>();

	@Before
	public void initPlayer() {
		// Runs before each test, so both tests use an initialised SkyPlayer singleton.
		SkyPlayer.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void nextAndLastAtTheEndsOfTheListFollowThePlayMode() throws Exception {
		// The module tells its director the items it picks.
		SkyCommonListener director = (SkyCommonListener) Proxy.newProxyInstance(SkyCommonListener.class.getClassLoader(),
				new Class<?>[] {SkyCommonListener.class}, (proxy, method, args) -> {
					// Only this callback is recorded; every other listener call does nothing and
					// returns null.
					if (method.getName().equals("onExplainPlayerItemDone"))
						explained.add(Optional.ofNullable((SkyPlayerItem) args[0]));
					return null;
				});
		SkyPlayerItem a = item("/tv/a.mp4", 0), b = item("/tv/b.mp4", 1), c = item("/tv/c.mp4", 2);
		SkyVideoLocal video = SkyVideoLocal.getInstance();
		video.init(RuntimeEnvironment.getApplication(), director);
		video.ExplainPlayerItem(Arrays.asList(a, b, c), 0);
		// The first report is the start item itself.
		assertSame(a, explained());
		SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
		video.load(a);
		// Before the first item.
		video.setPlayMode(SkyPlayMode.MODE_SEQUENCE);
		// In sequence mode the move before a reports null and leaves the last item at a; in loop
		// mode the same move wraps to c.
		video.playLastPlayerItem();
		assertNull(explained());
		assertSame(a, video.getLastPlayerItem());
		video.setPlayMode(SkyPlayMode.MODE_LOOP);
		video.playLastPlayerItem();
		assertSame(c, explained());
		assertSame(c, video.getLastPlayerItem());
		// Past the last item.
		video.setPlayMode(SkyPlayMode.MODE_SEQUENCE);
		video.playNextPlayerItem();
		assertNull(explained());
		assertSame(c, video.getNextPlayerItem());
		video.setPlayMode(SkyPlayMode.MODE_ONE_LOOP);
		// One-loop repeats c and clears its saved position, "5000" becoming "", so it replays from
		// the start.
		c.position = "5000";
		video.playNextPlayerItem();
		assertSame(c, explained());
		assertEquals("", c.position);
		video.setPlayMode(SkyPlayMode.MODE_LOOP);
		// Loop mode then wraps from c back to a.
		video.playNextPlayerItem();
		assertSame(a, explained());
		assertSame(a, video.getNextPlayerItem());
	}

	@Test
	public void aSavedRecordComesOnACopyUntilItIsDeleted() throws Exception {
		SkyPlayerController history = SkyPlayerController.getInstance();
		SkyPlayerItem saved = item("/tv/a.mp4", 0);
		saved.position = "5000";
		saved.duration = "60000";
		history.writeInDataBase(saved);
		SkyPlayerItem item = item("/tv/a.mp4", 0);
		// checkDataBase answers with a copy that carries the saved position 5000.
		assertEquals("5000", history.checkDataBase(item, false).position);
		// The play list keeps its item as given.
		assertEquals("", item.position);
		history.delDataBaseRecord(item);
		// With the record deleted, the item itself comes back unchanged.
		assertSame(item, history.checkDataBase(item, false));
		assertEquals("", item.position);
	}

	private SkyPlayerItem explained() throws InterruptedException {
		// Waits up to 5 s; a poll that times out returns null and fails the assertion, meaning
		// nothing was reported.
		Optional<SkyPlayerItem> item = explained.poll(5, TimeUnit.SECONDS);
		assertNotNull("no item explained", item);
		return item.orElse(null);
	}

	private static SkyPlayerItem item(String url, int index) {
		SkyPlayerItem item = new SkyPlayerItem();
		item.url = url;
		item.index = index;
		return item;
	}
}
