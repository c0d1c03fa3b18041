/*
 * Plays made-up files through Player and talks to it as other apps, the storage system and the
 * voice service do: commands go in as byte messages with a sender name, replies come back
 * serialized, and the tests read the results from commands, broadcasts, toasts, shown texts and
 * the log.
 */
package com.elraro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.MotionEvent;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.net.define.NetworkDefs.NetworkState;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Subtitles, commands from other apps, removed storage and voice, as they reach Player. */
public class CommandTest extends TvTest {

	/**
	 * Command name under which a network state arrives as a serialized NetworkState.
	 */
	private static final String NET = "TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED";

	@Test
	public void srtBesideTheVideoIsShownAndSetSubtitleSwitchesFile() throws Exception {
		// The video goes under the mnt folder, since subtitle commands act only on such paths; see
		// the last test.
		underMnt();
		File film = video("film.mp4", 60000);
		// Both subtitle files share the video's base name film; the en one is at index 0 and is
		// shown first.
		srt("film.en.srt", "Hello there");
		srt("film.fr.srt", "Bonjour");
		play(view(film));
		runUntil(() -> shownTexts().contains("Hello there"), 5000);
		assertTrue(shownTexts().toString(), shownTexts().contains("Hello there"));
		SkyPlayerListData subtitles = get("get_subtitle_list", null, SkyPlayerListData.class);
		assertEquals("film.fr.srt", subtitles.listSubtitle.get(1).name);
		// Index 1 is the fr file, so the shown text turns to Bonjour.
		command("set_subtitle", value(1));
		runUntil(() -> shownTexts().contains("Bonjour"), 5000);
		assertFalse(shownTexts().contains("Hello there"));
		assertTrue(shownTexts().toString(), shownTexts().contains("Bonjour"));
	}

	@Test
	public void controlCommandsPauseSeekSwitchItemsReleaseAndStop() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000);
		play(list(0, item(a), item(b)));
		// Each state query returns the state name as a plain string.
		command("pause", null);
		assertEquals("STATE_PAUSED", command("get_player_state", null));
		command("start", null);
		assertEquals("STATE_PLAYING", command("get_player_state", null));
		command("switch_start_pause", null);
		assertEquals("STATE_PAUSED", command("get_player_state", null));
		// A seek resumes a paused player.
		command("seek", value(30000));
		runUntil(() -> Integer.parseInt(command("get_current_position", null)) >= 30000, 5000);
		assertTrue(Integer.parseInt(command("get_current_position", null)) >= 30000);
		assertEquals("STATE_PLAYING", command("get_player_state", null));
		// b is the second item prepared, counting a's first prepare.
		command("play_next", null);
		assertEquals("b.mp4", playingAfter(2));
		// Past the last item a toast is shown instead of a switch.
		command("play_next", null);
		run(300);
		assertEquals("This is the last video", last(toasts()));
		command("play_last", null);
		assertEquals("a.mp4", playingAfter(3));
		// release answers "true" and leaves the player stopped.
		assertEquals("true", command("release", null));
		assertEquals("STATE_STOPED", command("get_player_state", null));
		// stop runs on its own thread while runUntil keeps the main looper going; the thread must
		// end once the player has exited.
		Thread caller = new Thread(() -> command("stop", null));
		caller.start();
		runUntil(() -> exited, 5000);
		caller.join(3000);
		assertTrue(exited);
		assertFalse(caller.isAlive());
		assertEquals("STATE_INITIATIVE_EXITED", last(broadcasts()));
	}

	@Test
	public void getQueriesAnswerTheItemTheListAndTheModes() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000), c = video("c.mp4", 60000);
		// Start index 1 makes b current.
		play(list(1, item(a), item(b), item(c)));
		assertEquals("60000", command("get_duration", null));
		assertEquals("3", command("get_play_list_total_count", null));
		assertEquals("true", command("is_Playing", null));
		// The made-up files are 16 bytes long.
		assertEquals("16", command("get_file_size", null));
		assertEquals("false", command("get_jump_start_end", null));
		// No track formats in a made-up file: the decoder given at init, and none for audio.
		assertEquals("HARDMPEG null", command("get_video_decoder_type", null) + " " + command("get_audio_decoder_type", null));
		SkyPlayerItem now = get("get_current_player_item", null, SkyPlayerItem.class);
		assertEquals("b.mp4 1 3", now.name + " " + now.index + " " + now.total);
		SkyPlayerListData modes = get("get_play_mode_list", null, SkyPlayerListData.class);
		assertEquals(SkyPlayMode.MODE_SEQUENCE, modes.currentPlayMode);
		assertEquals("[MODE_SEQUENCE, MODE_LOOP, MODE_RANDOM, MODE_ONE_LOOP]", modes.listPlayMode.toString());
		SkyPlayerListData display = get("get_display_mode_list", null, SkyPlayerListData.class);
		assertEquals(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO, display.currentDisplay);
		assertEquals(3, display.listDisplay.size());
		SkyData page = new SkyData();
		page.add("page", 0);
		page.add("pageCount", 2);
		// Page 0 with 2 items a page holds indices 0 and 1.
		assertEquals("[a.mp4, b.mp4]", names(get("get_page_play_list", page, SkyPlayerListItem.class).list));
		SkyPlayerListItem shown = get("get_show_play_list_data", value(2), SkyPlayerListItem.class);
		// With pages of 2, current index 1 lies on page 0, so page 0 is shown with a and b.
		assertEquals("0 1 3 [a.mp4, b.mp4]", shown.page + " " + shown.current + " " + shown.total + " " + names(shown.list));
	}

	@Test
	public void setCommandsChangePlayModeDisplayModeAndItem() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000), c = video("c.mp4", 60000);
		play(list(0, item(a), item(b), item(c)));
		command("set_current_play_mode", value("MODE_LOOP"));
		assertEquals(SkyPlayMode.MODE_LOOP, get("get_play_mode_list", null, SkyPlayerListData.class).currentPlayMode);
		command("set_display_mode", value("SKY_CFG_TV_DISPLAY_MODE_4_3"));
		// The display change takes effect only once the looper has run.
		run(100);
		assertEquals(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3,
				get("get_display_mode_list", null, SkyPlayerListData.class).currentDisplay);
		// 4:3 at full height, centred.
		assertEquals(1440, SkyPlayer.getInstance().getCommonApi().getPlayerView().getLayoutParams().width);
		command("set_play_list_item", value(2));
		// Index 2 selects c, the second item prepared.
		assertEquals("c.mp4", playingAfter(2));
	}

	@Test
	public void touchClickPausesAndNetworkLossToasts() throws Exception {
		play(view(video("a.mp4", 60000)));
		// A down and then an up at the same point make a click, which pauses.
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals("STATE_PAUSED", command("get_player_state", null));
		// The disconnect arrives under another app's name; the playing file lies outside mnt, so
		// the player answers with a toast.
		tv.get().onHandler("com.other.App", NET, SkyObjectByteSerialzie.toBytes(NetworkState.DISCONNECT));
		run(300);
		assertEquals("The network is disconnected", last(toasts()));
	}

	@Test
	public void ejectingTheStorageOfThePlayingFileStopsThePlayer() throws Exception {
		play(view(video("a.mp4", 60000)));
		runUntil(() -> Scene.getRegisteredListener() != null, 5000);
		// A sibling of the video's folder is not the mount of the playing file, so the player
		// keeps going.
		eject(new File(dir.getParentFile(), "other").getPath());
		run(500);
		assertFalse(exited);
		// Ejecting the video's own folder ends the player.
		eject(dir.getPath());
		runUntil(() -> exited, 5000);
		assertTrue(exited);
		assertEquals("STATE_INITIATIVE_EXITED", last(broadcasts()));
	}

	@Test
	public void voiceCommandsControlThePlayerAndRefuseWhatTheyCannotDo() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000);
		play(list(0, item(a), item(b)));
		// The player registers its voice listener some time after start.
		runUntil(() -> Scene.getRegisteredListener() != null, 5000);
		ISceneListener voice = Scene.getRegisteredListener();
		// onQuery describes the scene: its name and the command words it takes.
		JSONObject scene = new JSONObject(voice.onQuery());
		assertEquals("playerScene", scene.getString("_scene"));
		JSONObject words = scene.getJSONObject("_commands");
		assertTrue(words.has("play") && words.has("episode") && words.has("退出"));
		// Pause needs a position above 0.
		runUntil(() -> position() > 0, 3000);
		assertEquals("好的", say(voice, "play", "PAUSE", 0));
		assertEquals("STATE_PAUSED", command("get_player_state", null));
		assertEquals("好的", say(voice, "play", "PLAY", 0));
		assertEquals("STATE_PLAYING", command("get_player_state", null));
		// Numbers are seconds: 100 s forward from near 0 passes the 60 s length, and 100 s back
		// goes below zero, so both are refused.
		assertEquals("快进到的时间点大于总时间", say(voice, "play", "FORWARD", 100));
		assertEquals("快退到的时间点小于零", say(voice, "play", "BACKWARD", 100));
		// SEEK 30 goes to 30000 ms; then +10 s gives at least 40000 and -20 s less than 35000.
		assertEquals("好的", say(voice, "play", "SEEK", 30));
		runUntil(() -> position() >= 30000, 5000);
		assertEquals("好的", say(voice, "play", "FORWARD", 10));
		runUntil(() -> position() >= 40000, 5000);
		assertTrue(position() >= 40000);
		assertEquals("好的", say(voice, "play", "BACKWARD", 20));
		runUntil(() -> position() < 35000, 5000);
		assertTrue(position() < 35000);
		assertEquals("好的", say(voice, "episode", "NEXT", 0));
		// No second switch while one is under way.
		assertEquals("播放器目前状态不支持下一集功能", say(voice, "episode", "NEXT", 0));
		// b is the second prepare; the back and index moves make the third and fourth.
		assertEquals("b.mp4", playingAfter(2));
		// INDEX counts from 1, so 3 is beyond two items and 2 is b.
		assertEquals("没有所选的集数", say(voice, "episode", "INDEX", 3));
		assertEquals("好的", say(voice, "episode", "PREV", 0));
		assertEquals("a.mp4", playingAfter(3));
		assertEquals("好的", say(voice, "episode", "INDEX", 2));
		assertEquals("b.mp4", playingAfter(4));
		// The exit word takes no action, and the player ends.
		assertEquals("好的", say(voice, "退出", null, 0));
		runUntil(() -> exited, 5000);
		assertTrue(exited);
	}

	@Test
	public void pagesSkipIndicesMissingFromTheListAndSeeksNeedADuration() throws Exception {
		File a = video("a.mp4", 60000), b = video("b.mp4", 60000), c = video("c.mp4", 60000);
		play(list(2, item(a), item(b), item(c)));
		// The last page is cut at the total.
		assertEquals("[c.mp4]", names(SkyPlayerCmdGetFunctionModule.getPagePlayList(1, 2)));
		SkyPlayerListItem shown = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(2);
		assertEquals("1 [c.mp4]", shown.page + " " + names(shown.list));
		// A total beyond the list: the missing indices are left out.
		PlayerApplication.director.playItem.total = 5;
		assertEquals("[c.mp4]", names(SkyPlayerCmdGetFunctionModule.getPagePlayList(1, 2)));
		// Page 2 would hold indices 4 and 5, none of which exist.
		assertEquals("[]", names(SkyPlayerCmdGetFunctionModule.getPagePlayList(2, 2)));
		assertEquals("[c.mp4]", names(SkyPlayerCmdGetFunctionModule.getShowPagePlayList(2).list));
		// An unknown command gets a null reply.
		assertNull(command("no_such_command", null));
		// stopTimeTask sets the duration back to 0.
		PlayerApplication.director.stopTimeTask();
		SkyPlayerCmdControlModule.seek(30000);
		run(500);
		// With the duration at 0 the seek is not carried out, so the position stays below 30000.
		assertTrue(SkyPlayer.getInstance().getCommonApi().getCurrentPosition() < 30000);
	}

	@Test
	public void mntOnlyCommandsAndNetworkStateFollowThePlayingUrl() throws Exception {
		// a is made before underMnt and b after, so a lies outside mnt and b under it.
		File a = video("a.mp4", 60000);
		underMnt();
		File b = video("b.mp4", 60000);
		play(list(0, item(a), item(b)));
		// While a plays, track and subtitle settings stay at 0 and their list queries get null.
		command("set_subtitle", value(1));
		command("set_audio_track", value(1));
		assertEquals(0, SkyPlayer.getInstance().getVideoLocalApi().getCurrentSubtitleIndex());
		assertEquals(0, SkyPlayer.getInstance().getVideoLocalApi().getCurrentAudioIndex());
		assertNull(ask("get_audio_track_list", null));
		assertNull(ask("get_subtitle_list", null));
		// The flag is cleared first so the CONNECT_WAN message is seen to set it.
		PlayerApplication.NETWORK_CONNECT = false;
		ask(NET, SkyObjectByteSerialzie.toBytes(NetworkState.CONNECT_WAN));
		assertTrue(PlayerApplication.NETWORK_CONNECT);
		command("play_next", null);
		playingAfter(2);
		// Once b, under mnt, plays, the audio track command takes effect.
		command("set_audio_track", value(1));
		assertEquals(1, get("get_audio_track_list", null, SkyPlayerListData.class).currentAudio);
		// Under mnt a disconnect is ignored: the flag stays true and no toast shows.
		ask(NET, SkyObjectByteSerialzie.toBytes(NetworkState.DISCONNECT));
		run(300);
		assertTrue(PlayerApplication.NETWORK_CONNECT);
		assertFalse(toasts().contains("The network is disconnected"));
	}

	private void srt(String name, String text) throws Exception {
		// One cue from 1 s to 10 min, so the text stays up for the whole test.
		Files.write(new File(dir, name).toPath(), ("1\n00:00:01,000 --> 00:10:00,000\n" + text + "\n\n").getBytes("UTF-8"));
	}

	private static SkyData value(Object value) {
		SkyData data = new SkyData();
		// Any value is sent as its string form under "value".
		data.add("value", String.valueOf(value));
		return data;
	}

	private byte[] ask(String cmd, byte[] body) {
		// Sent under another app's name, as a command from outside the player.
		return tv.get().onHandler("com.other.App", cmd, body);
	}

	// A serialized reply, decoded.
	private <T> T get(String cmd, SkyData body, Class<T> type) {
		// A null body is sent as null bytes.
		return SkyObjectByteSerialzie.toObject(ask(cmd, body == null ? null : body.toBytes()), type);
	}

	// The name of the item played once n items have been prepared.
	private String playingAfter(int n) {
		// Prepares are counted from the STATE_PREPARED broadcasts; 300 ms more lets the new item
		// become current.
		runUntil(() -> Collections.frequency(broadcasts(), "STATE_PREPARED") >= n, 10000);
		run(300);
		return get("get_current_player_item", null, SkyPlayerItem.class).name;
	}

	private int position() {
		return Integer.parseInt(command("get_current_position", null));
	}

	private static String names(List<SkyPlayerItem> items) {
		return items.stream().map(i -> i.name).collect(Collectors.toList()).toString();
	}

	private void touch(int action) {
		Parcel parcel = Parcel.obtain();
		// The event is flattened through a Parcel, as the touch message carries its bytes.
		MotionEvent.obtain(0, 0, action, 500, 500, 0).writeToParcel(parcel, 0);
		ask("ON_TOUCH_EVENT", parcel.marshall());
		run(100);
	}

	private static void eject(String mount) {
		// The eject names the mount as a file URI.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file://" + mount)));
	}

	// Says the command to the player's voice listener; its spoken reply.
	private static String say(ISceneListener voice, String command, String action, int number) {
		// One number goes into offset, position and index, so each action finds it under the extra
		// it reads.
		voice.onExecute(new Intent().putExtra("_scene", "playerScene").putExtra("_command", command)
				.putExtra("_action", action).putExtra("offset", number).putExtra("position", number)
				.putExtra("index", number));
		// The reply is the last text logged under the Feedback tag, after its "feedback: " prefix.
		return last(logged("Feedback", "feedback: "));
	}

}
