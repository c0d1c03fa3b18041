package com.elraro.player;

public final class R {
	public static final class attr {
        public static final int border_color=0x7f010001;
        public static final int border_width=0x7f010000;
        public static final int border_overlay=0x7f010002;
        public static final int radiu=0x7f010003;
    }
	
	public static final class style {
        public static final int LgxAppBaseTheme=0x7f070000;
        public static final int LgxAppTheme=0x7f070001;
        public static final int Lgxdialog=0x7f070002;
        public static final int Lgxdialog_tran=0x7f070003;
        public static final int Lgxdialog_untran=0x7f070004;
        public static final int AppBaseTheme=0x7f070006;
        public static final int AppTheme=0x7f070005;
        public static final int dialog=0x7f070007;
    }
	
	public static final class string {
		public static final int ENTER_BACK_AGAIN_EXIT_PLAYER = 0x7f060003;

		public static final int OPEN_FILE_ERROR = 0x7f06002e;
		public static final int KD = 0x7f06002b;

		public static final int AUDIO_FORMAT_UNSUPPORT = 0x7f060019;

		public static final int BD = 0x7f06002a;

		public static final int MODE_SEQUENCE = 0x7f060045;
		public static final int MODE_RANDOM = 0x7f060046;
		public static final int MODE_ONE_LOOP = 0x7f060047;
		public static final int MODE_LOOP = 0x7f060048;

		public static final int JUMP_END = 0x7f060017;
		public static final int JUMP_START = 0x7f060016;
		
		public static final int NO_HAVE_OTHER_SOURCE = 0x7f06006b;

		public static final int DOWNLOADING = 0x7f060007;

		public static final int PLAY_LIST = 0x7f06000f;
		public static final int NO_NETWORK = 0x7f06000e;
		public static final int ERROR_CANNOT_CONNECT = 0x7f060032;
		public static final int AUDIO_TRACK = 0x7f060010;
				
		public static final int TIME_EXCEPTION = 0x7f060039;

		public static final int PROGRAM_NAME = 0x7f060068;
		public static final int MEDIA_INFO = 0x7f060069;
		public static final int NO_AUDIO_TRACK = 0x7f06006a;
		
		public static final int FD = 0x7f060021;
		
		public static final int SD_DOLBY = 0x7f060024;

		public static final int INTERNAL_SUBTITLE = 0x7f060006;

		public static final int KD_H265 = 0x7f06002d;

		public static final int HD = 0x7f060026;

		public static final int SKY_VIDEO_PLAY_ORDER_MODE = 0x7f060044;
		
		public static final int SKY_CFG_TV_LOCAL_DIMMING_MODE_DEMO = 0x7f06005d;
		
		public static final int CLICK_MENU_SWITCH_SOURCE_RESOLUTION = 0x7f06003b;
		public static final int AUTO_SWITCH_SOURCE = 0x7f06003c;
		public static final int SKY_VIDEO_SWITCH_SOURCE = 0x7f06003f;
		public static final int SKY_VIDEO_DISPLAY_MODE = 0x7f060040;
		
		public static final int SD_H265 = 0x7f060025;

		public static final int HD_DOLBY = 0x7f060027;
		public static final int HD_H265 = 0x7f060028;
		public static final int SD = 0x7f060023;
		public static final int OD = 0x7f060029;

		public static final int NONSUPPORT_SEEK = 0x7f060015;

		public static final int LD = 0x7f060022;

		public static final int VIDEO_FORMAT_UNSUPPORT = 0x7f060018;
		
		public static final int SUBTITLE_COUNT = 0x7f060067;
		public static final int AUDIO_TRACK_COUNT = 0x7f060066;
		
		public static final int NO_SOUND_MOVIE = 0x7f06001f;

		public static final int LOAD_PLAYER_PLUGIN_ERROR = 0x7f060034;

		public static final int URL_NULL_III = 0x7f06000d;
		public static final int URL_NULL_II = 0x7f06000c;
		public static final int URL_NULL_I = 0x7f06000b;
		public static final int MEMORY_PLAYING = 0x7f06000a;

		public static final int MOVIE_END = 0x7f060004;
		public static final int MOVIE_START = 0x7f060005;

		public static final int NO_SUPPORT_AUDIO_DECODE = 0x7f06001d;
		public static final int NO_SUPPORT_VIDEO_DECODE = 0x7f06001e;

		public static final int ERROR_IO = 0x7f060030;

		public static final int GETTING_RESOURCE = 0x7f060009;	
		public static final int ERROR_DECODE = 0x7f060031;	
		
		public static final int ERROR_HTTP_SERVER = 0x7f06002f;
		public static final int NO_SUPPORT_URL = 0x7f060035;
		public static final int ERROR_UNKNOWN = 0x7f06001a;

		public static final int ERROR_UNKNOWN_HOST = 0x7f060033;

		public static final int LOADING_RESOURCE = 0x7f060008;

		public static final int PARSE_ERROR = 0x7f060037;

		public static final int FIVE_MEMORY_START_PLAY = 0x7f06001c;

		public static final int RIGHT_AWAY_END = 0x7f060014;

		public static final int PLEASE_PUSH_AGAIN_BECAUSE_PLUGIN_UPDATED = 0x7f06003d;

		public static final int NO_PARSER_PLUGIN = 0x7f06003a;

		public static final int SKY_VIDEO_SWITCH_SOURCE_RESOLUTION = 0x7f06003e;

		public static final int SKY_VIDEO_TRACKS = 0x7f060056;

		public static final int SKY_VIDEO_SUBTITLE = 0x7f060057;
		
		public static final int SKY_VIDEO_PLAY_LIST_LOCAL = 0x7f060059;
		public static final int SKY_VIDEO_PLAY_LIST = 0x7f060058;
		public static final int SKY_CFG_TV_DEMO = 0x7f06005a;
		public static final int SKY_CFG_TV_4K_IMAGE_ENHANCEMENT_PROCESSING_ENGINE_DEMO = 0x7f06005b;
		public static final int SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_DEMO_DEMO = 0x7f06005c;
		public static final int SKY_CFG_TV_3D_MODE = 0x7f06005e;
		public static final int SKY_CFG_TV_SOUND_MODE_USER = 0x7f060055;
		public static final int SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT = 0x7f060054;
		public static final int SKY_CFG_TV_SOUND_MODE_MOVIE = 0x7f060053;
		public static final int SKY_CFG_TV_SOUND_MODE_MUSIC = 0x7f060052;
		public static final int SKY_CFG_TV_SOUND_MODE_NEWS = 0x7f060051;
		public static final int SKY_CFG_TV_SOUND_MODE_STANDARD = 0x7f060050;
		public static final int SKY_CFG_TV_SOUND_MODE = 0x7f06004f;
		public static final int SKY_CFG_TV_PICTURE_MODE_4K_CINEMA = 0x7f06004e;
		public static final int SKY_CFG_TV_PICTURE_MODE_STANDARD = 0x7f06004d;
		public static final int SKY_CFG_TV_PICTURE_MODE_USER = 0x7f06004c;
		public static final int SKY_CFG_TV_PICTURE_MODE_GENTLE = 0x7f06004b;
		public static final int SKY_CFG_TV_PICTURE_MODE_VIVID = 0x7f06004a;
		public static final int SKY_CFG_TV_PICTURE_MODE = 0x7f060049;
		
		public static final int SKY_CFG_TV_DISPLAY_MODE_4_3 = 0x7f060043;
		public static final int SKY_CFG_TV_DISPLAY_MODE_16_9 = 0x7f060042;
		public static final int SKY_CFG_TV_DISPLAY_MODE_AUTO = 0x7f060041;

		public static final int SKY_VIDEO_JUMP_START_END = 0x7f06005f;
		public static final int SKY_VIDEO_JUMP_START_END_ON = 0x7f060060;
		public static final int SKY_VIDEO_JUMP_START_END_OFF = 0x7f060061;
		
		public static final int BUFFERING = 0x7f06001b;
		
		public static final int IMAGE_RESOLUTION = 0x7f060064;
		public static final int VIDEO_LENGTH = 0x7f060065;
		public static final int FILE_SIZE = 0x7f060063;
		public static final int FILE_IS_NOT_EXIST = 0x7f060062;

		public static final int KD_DOLBY = 0x7f06002c;

		public static final int SWITCH_SOURCE = 0x7f060020;

		public static final int NETWORK_ERROR = 0x7f060011;
		
		public static final int PLAY_LIST_ERROR = 0x7f060012;

		public static final int NETWORK_DISCONNECTED = 0x7f060013;

		public static final int NET_EXCEPTION = 0x7f060038;
		public static final int NO_PLAY_URL = 0x7f060036;

        public static final int menu_title=0x7f060000;
        /**  返回键退出提示弹窗 
         */
        public static final int dialog_btn_1=0x7f060001;
        public static final int dialog_btn_2=0x7f060002;
        public static final int app_name=0x7f06006c;
        public static final int hello_world=0x7f06006e;
        public static final int action_settings=0x7f06006d;
        /**  for music player 
         */
        public static final int ch_no_lyric=0x7f06006f;
        public static final int en_no_lyric=0x7f060070;
        public static final int music_name=0x7f060071;
        public static final int singger=0x7f060072;
        public static final int album=0x7f060073;
        public static final int lrc_maker=0x7f060074;
        public static final int singger_unkonow=0x7f060075;
        public static final int album_unkonow=0x7f060076;
    }

	public static final class styleable {
		public static final int[] CircleImageView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
		public static final int CircleImageView_radiu = 0x00000003;
		public static final int CircleImageView_border_overlay = 0x00000002;
		public static final int CircleImageView_border_color = 0x00000001;
		public static final int CircleImageView_border_width = 0x00000000;
	
	}

	public static final class menu {
		public static final int sky_player = 0x7f080000;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int activity_sky_player = 0x7f030001;
	}

	public static final class id {
		public static final int action_settings = 0x7f090000;
	}

	public static final class drawable {
        public static final int bofangshunxu_focuse = 0x7f020000;
        public static final int bofangshunxu_unfocuse = 0x7f020001;
        public static final int circle_big = 0x7f020002;
        public static final int d_focuse = 0x7f020003;
        public static final int d_unfocuse = 0x7f020004;
        public static final int detailtitle_blue = 0x7f020005;
        public static final int detailtitle_lightblue = 0x7f020006;
        public static final int divider_right_tail = 0x7f020007;
        public static final int dolby_sign = 0x7f020008;
        public static final int episode_focuse = 0x7f020009;
        public static final int episode_unfocuse = 0x7f02000a;
        public static final int episodesbg = 0x7f02000b;
        public static final int huamianbili_focuse = 0x7f02000c;
        public static final int huamianbili_unfocuse = 0x7f02000d;
        public static final int ic_launcher = 0x7f02000e;
        public static final int icon_bg = 0x7f02000f;
        public static final int left = 0x7f020010;
        public static final int left_unfocuse = 0x7f020011;
        public static final int leftfocuse = 0x7f020012;
        public static final int loading_bg = 0x7f020013;
        public static final int mediasource_focuse = 0x7f020014;
        public static final int mediasource_unfocuse = 0x7f020015;
        public static final int modefocuse = 0x7f020016;
        public static final int modeunfocuse = 0x7f020017;
        public static final int pause = 0x7f020018;
        public static final int piantou_wei_focuse = 0x7f020019;
        public static final int piantou_wei_unfocuse = 0x7f02001a;
        public static final int playbg = 0x7f02001b;
        public static final int playerlist_focuse = 0x7f02001c;
        public static final int playerlist_unfocuse = 0x7f02001d;
        public static final int qingxidu_focuse = 0x7f02001e;
        public static final int qingxidu_unfocuse = 0x7f02001f;
        public static final int right = 0x7f020020;
        public static final int std_definition_bg = 0x7f020021;
        public static final int std_player_current_process = 0x7f020022;
        public static final int std_player_seekbg = 0x7f020023;
        public static final int std_seek_img = 0x7f020024;
        public static final int std_seek_time_bg = 0x7f020025;
        public static final int std_seekbar_bg = 0x7f020026;
        public static final int transparent = 0x7f020027;
        public static final int tuxiang_focuse = 0x7f020028;
        public static final int tuxiang_unfocuse = 0x7f020029;
        public static final int ui_sdk_app_bg = 0x7f02002a;
        public static final int ui_sdk_app_new_bg = 0x7f02002b;
        public static final int ui_sdk_arrow_left = 0x7f02002c;
        public static final int ui_sdk_arrow_right = 0x7f02002d;
        public static final int ui_sdk_btn_focuse = 0x7f02002e;
        public static final int ui_sdk_btn_focuse_no_bg = 0x7f02002f;
        public static final int ui_sdk_btn_unfocuse = 0x7f020030;
        public static final int ui_sdk_dialog_bg = 0x7f020031;
        public static final int ui_sdk_ellipse_item_focus = 0x7f020032;
        public static final int ui_sdk_ellipse_item_focus_no_bg = 0x7f020033;
        public static final int ui_sdk_loading_bg = 0x7f020034;
        public static final int ui_sdk_menu_bg = 0x7f020035;
        public static final int ui_sdk_menu_title_line = 0x7f020036;
        public static final int ui_sdk_minitoast_bg = 0x7f020037;
        public static final int ui_sdk_second_focus = 0x7f020038;
        public static final int ui_sdk_second_unfocus = 0x7f020039;
        public static final int voice_focuse = 0x7f02003a;
        public static final int voice_unfocuse = 0x7f02003b;
        public static final int yanshi_focuse = 0x7f02003c;
        public static final int yanshi_unfocuse = 0x7f02003d;
        public static final int yinggui_focuse = 0x7f02003e;
        public static final int yinggui_unfocuse = 0x7f02003f;
        public static final int zimu_focuse = 0x7f020040;
        public static final int zimu_unfocuse = 0x7f020041;
    }

	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        /**  for music player 
         */
        public static final int ten_dp=0x7f050002;
    }
	
	 public static final class anim {
		    public static final int in_leftright=0x7f040000;
		    public static final int in_rightleft=0x7f040001;
		    public static final int out_leftright=0x7f040002;
		    public static final int out_rightleft=0x7f040003;
		}
	
}
