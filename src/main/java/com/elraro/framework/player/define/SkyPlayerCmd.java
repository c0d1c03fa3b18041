/*
 * Groups the player's command strings by role into enums: a state broadcast, playback controls,
 * get queries and set commands. Because a constant's name is its string, renaming a constant
 * changes the command it stands for.
 */
package com.elraro.framework.player.define;

/**
 * Names of the player's commands and broadcasts; each constant's name is the command string.
 */
public class SkyPlayerCmd {
    public enum InfoEnum {
        Player_State
    }

    public enum ControlEnum {
        pause,
        play_last,
        play_next,
        release,
        seek,
        start,
        switch_start_pause,
        stop
    }

    public enum GetFunctionEnum {
        get_play_mode_list,
        get_current_player_item,
        get_current_position,
        get_video_height,
        get_video_width,
        get_display_mode_list,
        get_duration,
        get_play_list_total_count,
        get_page_play_list,
        get_show_play_list_data,
        get_player_state,
        get_audio_track_list,
        get_subtitle_list,
        is_Playing,
        get_audio_decoder_type,
        get_video_decoder_type,
        get_file_size,
        get_jump_start_end
    }

    public enum SetFunctionEnum {
        set_subtitle,
        set_audio_track,
        set_current_play_mode,
        set_display_mode,
        set_play_list_item,
        switch_breakpoint_resume_play
    }
}
