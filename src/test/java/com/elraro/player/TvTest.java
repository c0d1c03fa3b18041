/*
 * Before each test, every static is set back from a snapshot taken once, and the test gets a fresh
 * temp folder for its files. runUntil alone moves the paused main looper, so every input helper
 * calls it afterwards. A trapped exit from any helper only sets exited, which also ends the wait
 * loops. broadcasts and toasts parse the log, and shownTexts walks the visible views: the subclass
 * tests check through these.
 */
package com.elraro.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obbetia.framework.skysdk.util.SkyData;

import org.junit.After;
import org.junit.Before;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Test helper that does the TV's part for Player, as the start does: launches it with an intent,
 * registers files with the device's decoder, lets time pass on the main looper in step with the
 * wall clock, delivers keys to the window that has focus and calls the command connector. The
 * player keeps its state in statics and singletons, so every static of the app, the framework and
 * the stand-ins is set back to its start value before each test. Player ends the process with
 * System.exit(0); that exit is trapped here and recorded in {@link #exited}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {

	/** Thrown in place of the player's System.exit. */
	static class ExitTrapped extends SecurityException {
	}

	static {
		// Installed once when the class loads, and every other permission passes. An exit asked
		// for while a class whose name begins with Player's own is on the stack becomes
		// ExitTrapped; that includes nested classes and PlayerApplication. Other exits go through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith(Player.class.getName()))
						throw new ExitTrapped();
				}
			}
		});
	}

	/**
	 * Taken on the first test in the JVM and reused by every later one.
	 */
	private static Map<Field, Object> startValues;

	/**
	 * Controller of the launched activity; null until launch is called.
	 */
	protected ActivityController<Player> tv;
	/**
	 * Set by runUntil, press or leave when they catch ExitTrapped; runUntil then stops looping.
	 */
	protected boolean exited;
	/**
	 * This test's temp folder. stopTv deletes it, and underMnt replaces it.
	 */
	protected File dir;

	@Before
	public void resetTv() throws Exception {
		// Read lazily, before the first test body runs, so no test has changed the values yet.
		if (startValues == null)
			startValues = readStatics();
		// Every recorded field is reset, not only the ones a test touched.
		for (Map.Entry<Field, Object> start : startValues.entrySet())
			restore(start.getKey(), start.getValue());
		dir = Files.createTempDirectory("tv").toFile();
		// Frames wait for the clock, which only runs in step with the wall clock here.
		ShadowChoreographer.setPaused(true);
	}

	/** Stops the director's one-second timer, which would reach into the next test, and removes the test's folder. */
	@After
	public void stopTv() throws IOException {
		if (PlayerApplication.director != null)
			PlayerApplication.director.stopTimeTask();
		try (Stream<Path> files = Files.walk(dir.toPath())) {
			// Reverse order deletes files before their folders, since File.delete does not remove
			// a folder that still holds anything.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** Puts this test's files under /mnt/, where the player offers tracks and subtitles. */
	protected void underMnt() throws IOException {
		// delete succeeds only while the folder is empty, so this must be called before any file
		// is written.
		dir.delete();
		dir = Files.createTempDirectory(Paths.get("/mnt"), "tv").toFile();
	}

	// Every static of the classes compiled from src/main/java and stubs/, as first loaded.
	private static Map<Field, Object> readStatics() throws Exception {
		Map<Field, Object> values = new HashMap<Field, Object>();
		Path classes = new File("target/classes").toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(classes)) {
			// Nested classes are their own Outer$Inner files, so they are read too.
			files = walk.filter(p -> p.toString().endsWith(".class")).collect(java.util.stream.Collectors.toList());
		}
		for (Path file : files) {
			// Turns target/classes/a/b/C.class into a.b.C for Class.forName.
			String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replace(".class", "");
			for (Field field : Class.forName(name, true, TvTest.class.getClassLoader()).getDeclaredFields()) {
				int mod = field.getModifiers();
				// Skips primitive constants, which cannot change, and synthetic fields.
				if (!Modifier.isStatic(mod) || field.isSynthetic() || field.getType().isPrimitive() && Modifier.isFinal(mod))
					continue;
				field.setAccessible(true);
				Object value = field.get(null);
				// A final reference cannot be reassigned, so it is kept only if it is a collection
				// or map, whose contents restore can refill.
				if (Modifier.isFinal(mod) && !(value instanceof Collection || value instanceof Map))
					continue;
				// Collections and maps are stored as serialized bytes, so later changes to the
				// live object do not reach the snapshot. Any other value is kept as the reference
				// itself.
				values.put(field, value instanceof Collection || value instanceof Map ? copy(value) : value);
			}
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	private static void restore(Field field, Object start) throws Exception {
		// Plain values, and byte arrays that are a field's own value, are put back as they are.
		if (!(start instanceof byte[]) || field.getType() == byte[].class) {
			field.set(null, start);
			return;
		}
		// Deserialized anew on each restore, so no two tests share one copy of a collection.
		Object fresh = new ObjectInputStream(new ByteArrayInputStream((byte[]) start)).readObject();
		// A non-final field takes the fresh copy. A final one keeps its object: left alone when
		// equal, otherwise cleared and refilled in place.
		if (!Modifier.isFinal(field.getModifiers())) {
			field.set(null, fresh);
		} else if (fresh.equals(field.get(null))) {
			return;
		} else if (fresh instanceof Map) {
			((Map<Object, Object>) field.get(null)).clear();
			((Map<Object, Object>) field.get(null)).putAll((Map<Object, Object>) fresh);
		} else {
			((Collection<Object>) field.get(null)).clear();
			((Collection<Object>) field.get(null)).addAll((Collection<Object>) fresh);
		}
	}

	private static byte[] copy(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The value and everything it references must be Serializable.
		new ObjectOutputStream(bytes).writeObject((Serializable) value);
		return bytes.toByteArray();
	}

	/** A file of the given name in this test's folder, which the decoder plays for durationMs. */
	protected File video(String name, int durationMs) throws IOException {
		File file = new File(dir, name);
		// 16 bytes only so the file exists; the decoder's info comes from the registration below.
		Files.write(file.toPath(), new byte[16]);
		// The decoder reports durationMs as the length and takes 1000 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 1000));
		return file;
	}

	/** The intent of a file manager that opens one file. */
	protected static Intent view(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "video/*");
		return intent;
	}

	/** The intent of an app that hands over a play list of media items. */
	protected static Intent list(int startIndex, SkyData... items) {
		Intent intent = new Intent();
		// size and startindex tell the player how many itemN extras to read and which one to play
		// first; each item goes as SkyData bytes.
		intent.putExtra("size", items.length);
		intent.putExtra("startindex", startIndex);
		for (int i = 0; i < items.length; i++)
			intent.putExtra("item" + i, items[i].toBytes());
		return intent;
	}

	/** A media item of a play list. */
	protected static SkyData item(File file, String... extras) {
		SkyData item = new SkyData();
		item.add("url", file.getPath());
		item.add("name", file.getName());
		item.add("type", "MOVIE");
		// extras are key, value pairs, and an odd count throws on the missing value.
		for (int i = 0; i < extras.length; i += 2)
			item.add(extras[i], extras[i + 1]);
		return item;
	}

	/** Launches Player as the TV does. */
	protected Player launch(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), Player.class);
		// setup runs create, start and resume, and makes the activity visible.
		tv = Robolectric.buildActivity(Player.class, intent).setup();
		return tv.get();
	}

	/** Launches Player and lets it run until it plays. */
	protected Player play(Intent intent) {
		launch(intent);
		// Waits up to 10 s for the first PREPARED broadcast, then 300 ms more for what follows it.
		runUntil(() -> broadcasts().contains("STATE_PREPARED"), 10000);
		run(300);
		return tv.get();
	}

	/** Lets ms of wall-clock time pass, idling the main looper in step. */
	protected void run(long ms) {
		// Never done, so it runs the full time unless the player exits.
		runUntil(() -> false, ms);
	}

	protected void runUntil(BooleanSupplier done, long ms) {
		// end bounds the wait; last is when the looper was last advanced.
		long end = System.currentTimeMillis() + ms, last = System.currentTimeMillis();
		while (!exited && !done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
				long now = System.currentTimeMillis();
				// Advances the paused main looper by exactly the wall time since the last step, so
				// posted delays fire at their real times.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
				last = now;
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			} catch (RuntimeException e) {
				if (!isExit(e))
					throw e;
				exited = true;
			}
		}
	}

	private static boolean isExit(Throwable e) {
		for (; e != null; e = e.getCause()) {
			if (e instanceof ExitTrapped)
				return true;
		}
		return false;
	}

	/** Presses and releases key on the status bar dialog while it shows, else on the activity. */
	protected void press(int key) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Keys go to the status bar dialog while it shows, otherwise to the activity.
		Window.Callback window = dialog != null && dialog.isShowing() ? dialog : tv.get();
		try {
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		} catch (RuntimeException e) {
			if (!isExit(e))
				throw e;
			exited = true;
		}
		// 100 ms lets the handlers the keys posted run.
		run(100);
	}

	/** The TV leaves the player, as HOME does: the activity stops, and Player ends itself. */
	protected void leave() {
		try {
			// Pause then stop, as when HOME leaves. Player's exit on stop surfaces as ExitTrapped
			// and only sets exited.
			tv.pause().stop();
		} catch (RuntimeException e) {
			if (!isExit(e))
				throw e;
			exited = true;
		}
	}

	/** Whether the status bar dialog shows. */
	protected static boolean statusBarShows() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** A command from another app through the command connector; the reply's "value", if any. */
	protected String command(String cmd, SkyData body) {
		// Sent as if from the package com.other.App; a null body goes as null bytes.
		byte[] reply = tv.get().onHandler("com.other.App", cmd, body == null ? null : body.toBytes());
		return reply == null ? null : new SkyData(reply).getString("value");
	}

	/** The states broadcast to other apps so far, in order. */
	protected static List<String> broadcasts() {
		// A state counts only once it appears in the SkyApplication log.
		return logged("SkyApplication", "value=");
	}

	/** The toasts shown so far, in order. */
	protected static List<String> toasts() {
		return logged("SkyToastView", "toast: ");
	}

	/** The last of list, "" when it is empty. */
	protected static String last(List<String> list) {
		return list.isEmpty() ? "" : list.get(list.size() - 1);
	}

	/** The text after prefix (up to a ',' or '}') of each log line of tag that holds it. */
	protected static List<String> logged(String tag, String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			int at = item.msg.indexOf(prefix);
			if (at >= 0)
				found.add(item.msg.substring(at + prefix.length()).split("[,}]")[0]);
		}
		return found;
	}

	/** The shown text views of the activity's window, depth first. */
	protected List<String> shownTexts() {
		List<String> texts = new ArrayList<String>();
		collect(tv.get().getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views and everything under them are left out.
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
