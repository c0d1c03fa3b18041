/*
 * Answers the player's query commands. `init` registers one `SkyPlayerCmdFunction` per
 * `GetFunctionEnum` name, and each handler's `config` reads current state and returns it
 * serialized to bytes. That state comes from the `SkyPlayer` singleton, from
 * `PlayerApplication.director`, or from `SkyPlayerDirector`'s static fields. Scalar answers are
 * wrapped in a `SkyData` under the key "value", and list answers are built as `SkyPlayerListData`
 * or `SkyPlayerListItem`. The public static helpers below slice the index-keyed play list into
 * pages and build the subtitle, audio track and display mode lists that some handlers return.
 */
package com.elraro.player.cmdhandler.module;

import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.define.SkyPlayerCmd.GetFunctionEnum;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.module.video.SkyVideoLocal;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.framework.SkyPlayerDirector;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class SkyPlayerCmdGetFunctionModule extends SkyPlayerCmdModual {

	private static SkyPlayerCmdGetFunctionModule instance = null;

	/**
	 * Builds the single module object on the first call and returns that same object on every
	 * later call.
	 */
	public static SkyPlayerCmdGetFunctionModule getInstance() {
		if (instance == null)
			instance = new SkyPlayerCmdGetFunctionModule();
		return instance;
	}

	@Override
	public void init() {
		// The reply pairs the player's current mode with a fixed list of four mode names, in the
		// order sequence, loop, random, one loop. The request bytes are ignored.
		regFunction(GetFunctionEnum.get_play_mode_list.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyPlayerListData listData = new SkyPlayerListData();

						listData.currentPlayMode = SkyPlayer.getInstance()
								.getCommonApi().getPlayMode();

						listData.listPlayMode = new LinkedList<String>();
						listData.listPlayMode
								.add(SkyPlayMode.MODE_SEQUENCE.toString());
						listData.listPlayMode
								.add(SkyPlayMode.MODE_LOOP.toString());
						listData.listPlayMode
								.add(SkyPlayMode.MODE_RANDOM.toString());
						listData.listPlayMode
								.add(SkyPlayMode.MODE_ONE_LOOP.toString());
						return listData.toBytes();
					}
				});
		regFunction(GetFunctionEnum.get_current_player_item.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						// Serializes the director's current play item as it stands; the request
						// bytes are not read.
						return PlayerApplication.director.playItem.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_current_position.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						// The position comes from a static field of `SkyPlayerDirector`, not from
						// a fresh query to the player, so it is only as current as that field.
						result.add("value", SkyPlayerDirector.position);
						return result.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_video_height.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						// Only `VIDEO_LOCAL` puts a "value" entry in the reply; for any other type
						// the handler returns a serialized `SkyData` with no entries.
						switch (PlayerApplication.type) {
						case VIDEO_LOCAL:
							result.add("value", SkyPlayer.getInstance()
									.getVideoLocalApi().getVideoHeight());
							break;
						default:
							break;
						}
						return result.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_video_width.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						// Same rule as the height handler: the width is filled in only for
						// `VIDEO_LOCAL`, otherwise the reply is empty.
						switch (PlayerApplication.type) {
						case VIDEO_LOCAL:
							result.add("value", SkyPlayer.getInstance()
									.getVideoLocalApi().getVideoWidth());
							break;
						default:
							break;
						}
						return result.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_display_mode_list.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						return getDisplayModeList().toBytes();
					}
				});
		regFunction(GetFunctionEnum.get_duration.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						result.add("value", SkyPlayerDirector.duration);
						return result.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_play_list_total_count.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						// Counts the entries actually held in the play list map, which can differ
						// from `playItem.total`, the figure the paging helpers use as their bound.
						int count = SkyPlayer.getInstance().getCommonApi()
								.getPlayList().size();
						result.add("value", count);
						return result.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_page_play_list.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						// The request must carry a zero-based "page" and the page size
						// "pageCount"; both go straight to `getPagePlayList`.
						SkyData requestData = new SkyData(data);
						int page = requestData.getInt("page");
						int pageCount = requestData.getInt("pageCount");

						SkyPlayerListItem item = new SkyPlayerListItem();
						item.list = getPagePlayList(page, pageCount);
						return item.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_show_play_list_data.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData requestData = new SkyData(data);
						// Here "value" is the page size, and the page itself is chosen from the
						// current item's index by `getShowPagePlayList`.
						int pageCount = requestData.getInt("value");

						return getShowPagePlayList(pageCount).toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_player_state.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						result.add("value", SkyPlayer.getInstance()
								.getCommonApi().getPlayerState().toString());
						return result.toBytes();
					}
				});

		regFunction(GetFunctionEnum.get_audio_track_list.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						// A track list is built only when the current item's url starts with
						// "/mnt/"; for any other url the handler replies with null.
						if (PlayerApplication.director.playItem.url
								.startsWith("/mnt/")) {
							return getAudioTrackList().toBytes();
						} else {
							return null;
						}
					}
				});

		regFunction(GetFunctionEnum.get_subtitle_list.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						// Same "/mnt/" prefix rule as the audio track handler: other urls get a
						// null reply.
						if (PlayerApplication.director.playItem.url
								.startsWith("/mnt/")) {
							return getSubtitleList().toBytes();
						} else {
							return null;
						}
					}
				});
		regFunction(GetFunctionEnum.is_Playing.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						result.add("value", SkyPlayer.getInstance()
								.getCommonApi().isPlaying());
						return result.toBytes();
					}
				});
		
		regFunction(GetFunctionEnum.get_audio_decoder_type.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						// The decoder type is read from the `SkyVideoLocal` singleton directly
						// rather than through `SkyPlayer`'s video local API.
						result.add("value", SkyVideoLocal.getInstance().getAudioDecoderType());
						return result.toBytes();
					}
		});

		regFunction(GetFunctionEnum.get_video_decoder_type.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						result.add("value", SkyVideoLocal.getInstance().getVideoDecoderType());
						return result.toBytes();
					}
		});
		
		regFunction(GetFunctionEnum.get_file_size.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						// `File.length` yields 0 when no file exists at the url. The size is sent
						// as a decimal string, so 1048576 bytes becomes "1048576".
						long size = new File(PlayerApplication.director.playItem.url).length();
						result.add("value", String.valueOf(size));
						return result.toBytes();
					}
		});
		
		regFunction(GetFunctionEnum.get_jump_start_end.toString(),
				new SkyPlayerCmdFunction() {
					@Override
					public byte[] config(byte[] data) {
						SkyData result = new SkyData();
						result.add("value", SkyPlayerUtils.getJumpStart());
						return result.toBytes();
					}
				});
	}

	/**
	 * Returns the items of a zero-based page. For example, with page 2, pageCount 10 and total 25,
	 * the last-page branch runs and indices 20 to 24 are read; with total 40, the other branch
	 * reads indices 20 to 29.
	 */
	public static List<SkyPlayerItem> getPagePlayList(int page, int pageCount) {
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		int total = PlayerApplication.director.playItem.total;
		// When the page reaches or passes total, the loop stops at total instead of the page end,
		// so the last page can be short.
		if ((page + 1) * pageCount >= total) {
			for (int i = page * pageCount; i < total; i++) {
				// Indices missing from the play list map are skipped, so the returned list can
				// hold fewer items than the range covers.
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		} else {
			for (int i = page * pageCount; i < (page + 1) * pageCount; i++) {
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		}

		return list;
	}

	/**
	 * Builds the page that holds the current item, together with total, the current index and the
	 * item type, so the receiver gets both position and contents in one reply.
	 */
	public static SkyPlayerListItem getShowPagePlayList(int pageCount) {

		SkyPlayerListItem item = new SkyPlayerListItem();
		item.total = PlayerApplication.director.playItem.total;
		item.current = PlayerApplication.director.playItem.index;
		item.type = PlayerApplication.director.playItem.type;
		// Integer division picks the page: current 25 with pageCount 10 gives page 2, covering
		// indices 20 to 29. A pageCount of 0 throws `ArithmeticException` here.
		item.page = (item.current % pageCount == 0 ? item.current
				/ pageCount : item.current / pageCount);
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();

		// Same clamping as `getPagePlayList`: a page that reaches total stops at total.
		if ((item.page + 1) * pageCount >= item.total) {
			for (int i = item.page * pageCount; i < item.total; i++) {
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		} else {
			for (int i = item.page * pageCount; i < (item.page + 1)
					* pageCount; i++) {
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		}

		item.list = list;
		return item;
	}

	/**
	 * Fills only the subtitle fields, the list and the index of the current subtitle; the other
	 * fields of `SkyPlayerListData` stay at their defaults.
	 */
	public static SkyPlayerListData getSubtitleList() {
		SkyPlayerListData list_data = new SkyPlayerListData();
		list_data.listSubtitle = SkyPlayer.getInstance().getVideoLocalApi()
				.getSubtitleList();
		list_data.currentSubtitle = SkyPlayer.getInstance().getVideoLocalApi()
				.getCurrentSubtitleIndex();

		return list_data;
	}

	/**
	 * Fills only the audio fields, the track list and the current track index.
	 */
	public static SkyPlayerListData getAudioTrackList() {
		SkyPlayerListData list_data = new SkyPlayerListData();
		list_data.listAudio = SkyPlayer.getInstance().getVideoLocalApi()
				.getAudioTrackList();
		list_data.currentAudio = SkyPlayer.getInstance().getVideoLocalApi()
				.getCurrentAudioIndex();

		return list_data;
	}

	/**
	 * The list always holds three modes, in the order auto, 16:9, 4:3.
	 */
	public static SkyPlayerListData getDisplayModeList() {
		SkyPlayerListData list_data = new SkyPlayerListData();
		list_data.listDisplay = new LinkedList<String>();
		list_data.listDisplay
				.add(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO
						.toString());
		list_data.listDisplay
				.add(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9
						.toString());
		list_data.listDisplay
				.add(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3
						.toString());

		// The current display mode is set only for `VIDEO_LOCAL`; for other types `currentDisplay`
		// keeps its default.
		switch (PlayerApplication.type) {
		case VIDEO_LOCAL:
			list_data.currentDisplay = SkyPlayer.getInstance()
					.getVideoLocalApi().getDisplayMode();
			break;
		default:
			break;
		}
		return list_data;
	}
}
