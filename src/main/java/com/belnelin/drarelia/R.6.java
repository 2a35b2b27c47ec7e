package com.belnelin.drarelia;

/** Application-specific resources for the com.belnelin.drarelia application. */
public final class R {

  public static final class layout {

    public static final int view_live_room_message_parent = 0x7f0d03ae;

    public static final int view_live_search = 0x7f0d03af;

    public static final int view_live_search_empty = 0x7f0d03b0;

    public static final int view_live_search_loading_empty = 0x7f0d03b1;

    public static final int view_live_search_normal_item = 0x7f0d03b2;

    public static final int view_live_search_playlist_item = 0x7f0d03b3;

    public static final int view_live_search_small_playlist = 0x7f0d03b4;

    public static final int view_live_send_gift_board = 0x7f0d03b5;

    public static final int view_live_start_audio = 0x7f0d03b6;

    public static final int view_live_static_gift_anim = 0x7f0d03b7;

    public static final int view_live_update_medal_info = 0x7f0d03b8;

    public static final int view_live_user_info_card = 0x7f0d03b9;

    public static final int view_live_video_prepare_start = 0x7f0d03ba;

    public static final int view_live_vip_gift_top_float = 0x7f0d03bb;

    public static final int view_live_voice_room_game_webview = 0x7f0d03bc;

    public static final int view_live_voice_room_pk = 0x7f0d03bd;

    public static final int view_live_watch_host_wish_user_list = 0x7f0d03be;

    public static final int view_loading_more = 0x7f0d03bf;

    public static final int view_luck_gift_banner = 0x7f0d03c0;

    public static final int view_lucky_gift_continue_item = 0x7f0d03c1;

    public static final int view_lucky_gift_global_item = 0x7f0d03c2;

    public static final int view_main_search = 0x7f0d03c3;

    public static final int view_mystery_gift_banner = 0x7f0d03c4;

    public static final int view_pager_tab_tip = 0x7f0d03c5;

    public static final int view_permission_request = 0x7f0d03c6;

    public static final int view_pk_start_20_seat = 0x7f0d03c7;

    public static final int view_points_detail_bottom = 0x7f0d03c8;

    public static final int view_public_screen_gift_item = 0x7f0d03c9;

    public static final int view_reward_sub_tip = 0x7f0d03ca;

    public static final int view_room_bottom = 0x7f0d03cb;

    public static final int view_room_title_bar = 0x7f0d03cc;

    public static final int view_share_dialog_bottom = 0x7f0d03cd;

    public static final int view_share_dialog_bottom_no_templates = 0x7f0d03ce;

    public static final int view_share_dialog_screenshot_bottom = 0x7f0d03cf;

    public static final int view_share_live_dialog = 0x7f0d03d0;

    public static final int view_share_normal_dialog = 0x7f0d03d1;

    public static final int view_show_public_enter = 0x7f0d03d2;

    public static final int view_show_public_screen_gift = 0x7f0d03d3;

    public static final int view_storage_permission_tip = 0x7f0d03d4;

    public static final int view_top_image_text = 0x7f0d03d5;

    public static final int view_uwnc_webview_share_normal_dialog = 0x7f0d03d6;

    public static final int view_vip_lav = 0x7f0d03d7;

    public static final int view_vip_type = 0x7f0d03d8;

    public static final int view_vip_user_header = 0x7f0d03d9;

    public static final int view_welcome_high_potential_user = 0x7f0d03da;

    public static final int viewpager_item_recyclerview = 0x7f0d03db;

    public static final int viewstub_live_mini_play_view = 0x7f0d03dc;

    public static final int viewstub_skin_color_picker = 0x7f0d03dd;

    public static final int vs_bp_empty_layout = 0x7f0d03de;

    public static final int vs_btn_follow = 0x7f0d03df;

    public static final int vs_chat_item_incoming_game = 0x7f0d03e0;

    public static final int vs_chat_item_incoming_normal = 0x7f0d03e1;

    public static final int vs_chat_item_outcoming_game = 0x7f0d03e2;

    public static final int vs_chat_item_outcoming_normal = 0x7f0d03e3;

    public static final int vs_phone_permission_tip = 0x7f0d03e4;

    public static final int window_download_song_play_tip = 0x7f0d03e5;

    private layout() {}
  }

  public static final class mipmap {

    public static final int lanucher_icon = 0x7f0f0000;

    public static final int lanucher_icon_background = 0x7f0f0001;

    public static final int lanucher_icon_foreground = 0x7f0f0002;

    public static final int lanucher_icon_round = 0x7f0f0003;

    private mipmap() {}
  }

  public static final class raw {

    public static final int adc_space_info = 0x7f110000;

    public static final int am_loading_white_00000 = 0x7f110001;

    public static final int am_loading_white_00010 = 0x7f110002;

    public static final int am_loading_white_00020 = 0x7f110003;

    public static final int am_loading_white_00030 = 0x7f110004;

    public static final int am_loading_white_00038 = 0x7f110005;

    public static final int anim_clip_when_downloaded = 0x7f110006;

    public static final int anim_clip_when_downloading = 0x7f110007;

    public static final int anim_when_downloaded = 0x7f110008;

    public static final int anim_when_downloaded_play_cover = 0x7f110009;

    public static final int anim_when_downloading = 0x7f11000a;

    public static final int anim_when_downloading_play_cover = 0x7f11000b;

    public static final int app_update_animation = 0x7f11000c;

    public static final int applets_guide_menu = 0x7f11000d;

    public static final int applets_guide_reward = 0x7f11000e;

    public static final int artist_pick = 0x7f11000f;

    public static final int blackloading = 0x7f110010;

    public static final int boomsing_guide = 0x7f110011;

    public static final int buzz_live_list_white = 0x7f110012;

    public static final int claim_fortune_box = 0x7f110013;

    public static final int claim_fortune_box_success = 0x7f110014;

    public static final int clip_operation_favourite = 0x7f110015;

    public static final int clips_drawer_open_guide = 0x7f110016;

    public static final int col_favorite = 0x7f110017;

    public static final int col_favorited = 0x7f110018;

    public static final int countryinfos = 0x7f11001b;

    public static final int cover_red_box = 0x7f11001c;

    public static final int default_music_home_col = 0x7f11001d;

    public static final int default_musics = 0x7f11001e;

    public static final int downloading_tip = 0x7f11001f;

    public static final int facelivemodel = 0x7f110020;

    public static final int favorite_toast = 0x7f110023;

    public static final int fortune_box_entrance = 0x7f110026;

    public static final int free_time_button = 0x7f110027;

    public static final int free_time_receiver = 0x7f110028;

    public static final int full_screen_download_icon = 0x7f110029;

    public static final int full_screen_play_guide = 0x7f11002a;

    public static final int full_screen_play_lrc_guide = 0x7f11002b;

    public static final int full_scrren_play_prepared = 0x7f11002c;

    public static final int guide_star = 0x7f11002d;

    public static final int home_live_guide = 0x7f11002e;

    public static final int home_live_guide2 = 0x7f11002f;

    public static final int iv_invent = 0x7f110032;

    public static final int keep = 0x7f110033;

    public static final int launch_page_loading = 0x7f110035;

    public static final int like = 0x7f110037;

    public static final int live_audience_title = 0x7f110038;

    public static final int live_continue_click_blue_click = 0x7f110039;

    public static final int live_continue_click_blue_enter = 0x7f11003a;

    public static final int live_count_flash_10 = 0x7f11003b;

    public static final int live_count_flash_100 = 0x7f11003c;

    public static final int live_count_flash_500 = 0x7f11003d;

    public static final int live_fan_club_follow = 0x7f11003e;

    public static final int live_fan_club_join = 0x7f11003f;

    public static final int live_gift_package_open = 0x7f110040;

    public static final int live_host_title = 0x7f110041;

    public static final int live_queue_loading = 0x7f110042;

    public static final int live_queue_note = 0x7f110043;

    public static final int live_ranking = 0x7f110044;

    public static final int live_recharge_music = 0x7f110045;

    public static final int live_recharge_success = 0x7f110046;

    public static final int live_room_list = 0x7f110047;

    public static final int live_select_json = 0x7f110048;

    public static final int live_white_speaking = 0x7f110049;

    public static final int liveness_approach_slowly = 0x7f11004a;

    public static final int liveness_blink = 0x7f11004b;

    public static final int liveness_hold_still = 0x7f11004c;

    public static final int liveness_mouth_open = 0x7f11004d;

    public static final int liveness_move_back = 0x7f11004e;

    public static final int liveness_move_forward = 0x7f11004f;

    public static final int liveness_nod = 0x7f110050;

    public static final int liveness_shakehead = 0x7f110051;

    public static final int liveness_well_done = 0x7f110052;

    public static final int local_music_songs = 0x7f110053;

    public static final int lucky_gift_result = 0x7f110054;

    public static final int lyrics_loading = 0x7f110055;

    public static final int music_assets = 0x7f110056;

    public static final int new_guide_excessive = 0x7f110057;

    public static final int new_guide_selected = 0x7f110058;

    public static final int omsdk_v1 = 0x7f110059;

    public static final int remaining_time_24 = 0x7f11005a;

    public static final int song_favourite_cancel = 0x7f11005b;

    public static final int song_favourite_ing = 0x7f11005c;

    public static final int star = 0x7f11005d;

    public static final int star_5 = 0x7f11005e;

    public static final int time_reward_gold = 0x7f11005f;

    public static final int time_reward_progress = 0x7f110060;

    public static final int tip_play_previous = 0x7f110061;

    public static final int unlike = 0x7f110064;

    public static final int update_animal = 0x7f110065;

    public static final int update_box = 0x7f110066;

    public static final int update_car = 0x7f110067;

    public static final int update_guide_five = 0x7f110068;

    public static final int update_guide_seven = 0x7f110069;

    public static final int update_guide_six = 0x7f11006a;

    public static final int update_rocket = 0x7f11006b;

    public static final int user_vip_premium = 0x7f11006c;

    public static final int user_vip_premium_lite = 0x7f11006d;

    public static final int whiteloading = 0x7f11006e;

    private raw() {}
  }

  public static final class string {

    public static final int Change_successfully = 0x7f120000;

    public static final int Gift_amount = 0x7f120002;

    public static final int Live_Add_song_to_Max = 0x7f120003;

    public static final int Live_The_room_title_can_not_be_empty = 0x7f120004;

    public static final int Live_audience_create_room_failed = 0x7f120005;

    public static final int Live_click_here_to_retry = 0x7f120006;

    public static final int Live_continuous_click_hit = 0x7f120007;

    public static final int Live_create_more_lorderio_edit = 0x7f120008;

    public static final int Live_create_more_lorderio_edit_tips = 0x7f120009;

    public static final int Live_create_room_length_tip = 0x7f12000a;

    public static final int Live_dialog_later = 0x7f12000b;

    public static final int Live_dialog_okay = 0x7f12000c;

    public static final int Live_lorderio_Fan_Club_Lv = 0x7f12000d;

    public static final int Live_lorderio_LV = 0x7f12000e;

    public static final int Live_lorderio_edit_the_lorderio_name = 0x7f12000f;

    public static final int Live_lorderio_edit_tips = 0x7f120010;

    public static final int Live_lorderio_gift_lorderio = 0x7f120011;

    public static final int Live_lorderio_gift_general = 0x7f120012;

    public static final int Live_lorderio_gift_lowlevel = 0x7f120013;

    public static final int Live_lorderio_gift_tap = 0x7f120014;

    public static final int Live_lorderio_gift_unlock = 0x7f120015;

    public static final int Live_lorderio_guide_join = 0x7f120016;

    public static final int Live_lorderio_guide_join_action = 0x7f120017;

    public static final int Live_lorderio_guide_join_detail = 0x7f120018;

    public static final int Live_lorderio_guide_join_members = 0x7f120019;

    public static final int Live_lorderio_guide_join_points = 0x7f12001a;

    public static final int Live_lorderio_guide_say = 0x7f12001b;

    public static final int Live_lorderio_host_member_list_empty = 0x7f12001c;

    public static final int Live_lorderio_joined = 0x7f12001d;

    public static final int Live_lorderio_joined_the_lorderio = 0x7f12001e;

    public static final int Live_lorderio_member_list_empty = 0x7f12001f;

    public static final int Live_lorderio_members = 0x7f120020;

    public static final int Live_lorderio_name = 0x7f120021;

    public static final int Live_lorderio_send_neon_sign = 0x7f120022;

    public static final int Live_lorderio_send_successful = 0x7f120023;

    public static final int Live_lorderio_special_offer = 0x7f120024;

    public static final int Live_lorderio_task_host_coins = 0x7f120025;

    public static final int Live_lorderio_task_host_coins_detail = 0x7f120026;

    public static final int Live_lorderio_task_host_edit = 0x7f120027;

    public static final int Live_lorderio_task_host_gift_guide = 0x7f120028;

    public static final int Live_lorderio_task_host_stay = 0x7f120029;

    public static final int Live_lorderio_task_host_stay_guide = 0x7f12002a;

    public static final int Live_lorderio_task_user = 0x7f12002b;

    public static final int Live_lorderio_task_user_coins = 0x7f12002c;

    public static final int Live_lorderio_task_user_coins_go = 0x7f12002d;

    public static final int Live_lorderio_task_user_gift = 0x7f12002e;

    public static final int Live_lorderio_task_user_gift_send = 0x7f12002f;

    public static final int Live_lorderio_task_user_loyalty = 0x7f120030;

    public static final int Live_lorderio_task_user_members = 0x7f120031;

    public static final int Live_lorderio_task_user_privileges = 0x7f120032;

    public static final int Live_lorderio_task_user_stay = 0x7f120033;

    public static final int Live_lorderio_task_user_stay_watch = 0x7f120034;

    public static final int Live_fans_club_gift_coins = 0x7f120035;

    public static final int Live_fans_club_gift_exclusive = 0x7f120036;

    public static final int Live_fans_club_per_coins = 0x7f120037;

    public static final int Live_fans_club_per_minutes = 0x7f120038;

    public static final int Live_fans_club_watch = 0x7f120039;

    public static final int Live_fans_editnamelimit = 0x7f12003a;

    public static final int Live_fans_label = 0x7f12003b;

    public static final int Live_gift_box_level = 0x7f12003c;

    public static final int Live_host_ban = 0x7f12003d;

    public static final int Live_host_banuser = 0x7f12003e;

    public static final int Live_host_cantunmute = 0x7f12003f;

    public static final int Live_host_create_ban = 0x7f120040;

    public static final int Live_host_create_board = 0x7f120041;

    public static final int Live_host_create_board_cancel = 0x7f120042;

    public static final int Live_host_create_board_save = 0x7f120043;

    public static final int Live_host_create_boardnote = 0x7f120044;

    public static final int Live_host_create_edit = 0x7f120045;

    public static final int Live_host_create_golive = 0x7f120046;

    public static final int Live_host_create_input_maximum = 0x7f120047;

    public static final int Live_host_create_maximum = 0x7f120048;

    public static final int Live_host_create_notifyfollower = 0x7f120049;

    public static final int Live_host_create_resumezone = 0x7f12004a;

    public static final int Live_host_create_resumezone_no = 0x7f12004b;

    public static final int Live_host_create_resumezone_yes = 0x7f12004c;

    public static final int Live_host_create_room_bg = 0x7f12004d;

    public static final int Live_host_create_room_failed = 0x7f12004e;

    public static final int Live_host_create_share = 0x7f12004f;

    public static final int Live_host_create_theme = 0x7f120050;

    public static final int Live_host_create_theme_discussion = 0x7f120051;

    public static final int Live_host_create_theme_music = 0x7f120052;

    public static final int Live_host_create_theme_party = 0x7f120053;

    public static final int Live_host_create_themeask = 0x7f120054;

    public static final int Live_host_create_title = 0x7f120055;

    public static final int Live_host_create_titlenote = 0x7f120056;

    public static final int Live_host_create_uploadnote = 0x7f120057;

    public static final int Live_host_disconnct = 0x7f120058;

    public static final int Live_host_end_ask_discribe = 0x7f120059;

    public static final int Live_host_end_ask_no = 0x7f12005a;

    public static final int Live_host_end_ask_yes = 0x7f12005b;

    public static final int Live_host_end_audience = 0x7f12005c;

    public static final int Live_host_end_ban = 0x7f12005d;

    public static final int Live_host_end_banrule = 0x7f12005e;

    public static final int Live_host_end_bstars = 0x7f12005f;

    public static final int Live_host_end_copy = 0x7f120060;

    public static final int Live_host_end_duration = 0x7f120061;

    public static final int Live_host_end_h5_discribe = 0x7f120062;

    public static final int Live_host_end_newfollowers = 0x7f120063;

    public static final int Live_host_end_popularity = 0x7f120064;

    public static final int Live_host_end_share_copylink = 0x7f120065;

    public static final int Live_host_end_share_facebook = 0x7f120066;

    public static final int Live_host_end_share_instagram = 0x7f120067;

    public static final int Live_host_end_share_whatsapp = 0x7f120068;

    public static final int Live_host_end_tellfriend = 0x7f120069;

    public static final int Live_host_end_title = 0x7f12006a;

    public static final int Live_host_music_add_downloads = 0x7f12006b;

    public static final int Live_host_music_add_favouritesongs = 0x7f12006c;

    public static final int Live_host_music_add_myplaylists = 0x7f12006d;

    public static final int Live_host_music_add_result = 0x7f12006e;

    public static final int Live_host_music_add_resultempty = 0x7f12006f;

    public static final int Live_host_music_add_search = 0x7f120070;

    public static final int Live_host_music_add_trending = 0x7f120071;

    public static final int Live_host_music_failplay = 0x7f120072;

    public static final int Live_host_music_queue = 0x7f120073;

    public static final int Live_host_music_queue_empty_addsongs = 0x7f120074;

    public static final int Live_host_music_setting_back = 0x7f120075;

    public static final int Live_host_music_setting_earreturn = 0x7f120076;

    public static final int Live_host_music_setting_earreturn_open = 0x7f120077;

    public static final int Live_host_music_setting_music = 0x7f120078;

    public static final int Live_host_music_setting_voice = 0x7f120079;

    public static final int Live_host_mute = 0x7f12007a;

    public static final int Live_host_new_message = 0x7f12007b;

    public static final int Live_host_unban = 0x7f12007c;

    public static final int Live_host_unbanuser = 0x7f12007d;

    public static final int Live_host_unmute = 0x7f12007e;

    public static final int Live_host_wait_none = 0x7f12007f;

    public static final int Live_host_wait_onborad = 0x7f120080;

    public static final int Live_host_wait_waitinglist = 0x7f120081;

    public static final int Live_modify_publish_empty = 0x7f120082;

    public static final int Live_modify_publish_got_it = 0x7f120083;

    public static final int Live_more_dialog_board = 0x7f120084;

    public static final int Live_more_dialog_host_level = 0x7f120085;

    public static final int Live_more_dialog_my_growth = 0x7f120086;

    public static final int Live_more_dialog_report = 0x7f120087;

    public static final int Live_more_dialog_user_level = 0x7f120088;

    public static final int Live_network_is_unstable = 0x7f120089;

    public static final int Live_room_connet_apply = 0x7f12008a;

    public static final int Live_room_connet_approve = 0x7f12008b;

    public static final int Live_room_connet_ban = 0x7f12008c;

    public static final int Live_room_connet_deny = 0x7f12008d;

    public static final int Live_room_connet_leaveask_discribe = 0x7f12008e;

    public static final int Live_room_connet_leaveask_no = 0x7f12008f;

    public static final int Live_room_connet_leaveask_yes = 0x7f120090;

    public static final int Live_room_connet_mute = 0x7f120091;

    public static final int Live_room_connet_sentback = 0x7f120092;

    public static final int Live_room_connet_switchask_discribe = 0x7f120093;

    public static final int Live_room_connet_switchask_no = 0x7f120094;

    public static final int Live_room_connet_switchask_yes = 0x7f120095;

    public static final int Live_room_connet_taplock = 0x7f120096;

    public static final int Live_room_connet_unban = 0x7f120097;

    public static final int Live_room_end_back = 0x7f120098;

    public static final int Live_room_end_follow = 0x7f120099;

    public static final int Live_room_end_follow_note = 0x7f12009a;

    public static final int Live_room_end_followed = 0x7f12009b;

    public static final int Live_room_end_followed_ban = 0x7f12009c;

    public static final int Live_room_end_followed_note = 0x7f12009d;

    public static final int Live_room_follow_notification = 0x7f12009e;

    public static final int Live_room_followguide_describe = 0x7f12009f;

    public static final int Live_room_followguide_follow = 0x7f1200a0;

    public static final int Live_room_giftbox_custom = 0x7f1200a1;

    public static final int Live_room_giftbox_customask = 0x7f1200a2;

    public static final int Live_room_giftbox_customask_no = 0x7f1200a3;

    public static final int Live_room_giftbox_customask_yes = 0x7f1200a4;

    public static final int Live_room_giftbox_disappear = 0x7f1200a5;

    public static final int Live_room_giftbox_send = 0x7f1200a6;

    public static final int Live_room_giftbox_toast_none = 0x7f1200a7;

    public static final int Live_room_giftguide_get = 0x7f1200a8;

    public static final int Live_room_giftguide_select = 0x7f1200a9;

    public static final int Live_room_giftguide_send = 0x7f1200aa;

    public static final int Live_room_growth_check = 0x7f1200ab;

    public static final int Live_room_growth_upgrade = 0x7f1200ac;

    public static final int Live_room_guest_chattoast = 0x7f1200ad;

    public static final int Live_room_guest_logtoast = 0x7f1200ae;

    public static final int Live_room_guest_profile = 0x7f1200af;

    public static final int Live_room_guide_chat = 0x7f1200b0;

    public static final int Live_room_guide_speak = 0x7f1200b1;

    public static final int Live_room_host_network_notworking = 0x7f1200b2;

    public static final int Live_room_host_network_unstable = 0x7f1200b3;

    public static final int Live_room_hostgrowth_notice = 0x7f1200b4;

    public static final int Live_room_hostgrowth_upgrade = 0x7f1200b5;

    public static final int Live_room_leaderborad_100_display = 0x7f1200b6;

    public static final int Live_room_leaderborad_50_display = 0x7f1200b7;

    public static final int Live_room_leaderborad_bcoin = 0x7f1200b8;

    public static final int Live_room_leaderborad_bcoins = 0x7f1200b9;

    public static final int Live_room_leaderborad_d = 0x7f1200ba;

    public static final int Live_room_leaderborad_daily = 0x7f1200bb;

    public static final int Live_room_leaderborad_hourly = 0x7f1200bc;

    public static final int Live_room_leaderborad_monthly = 0x7f1200bd;

    public static final int Live_room_leaderborad_notice_note = 0x7f1200be;

    public static final int Live_room_leaderborad_send = 0x7f1200bf;

    public static final int Live_room_leaderborad_top = 0x7f1200c0;

    public static final int Live_room_leaderborad_update = 0x7f1200c1;

    public static final int Live_room_leaderborad_weekly = 0x7f1200c2;

    public static final int Live_room_leave_ask = 0x7f1200c3;

    public static final int Live_room_leave_ask_leave = 0x7f1200c4;

    public static final int Live_room_leave_ask_minimize = 0x7f1200c5;

    public static final int Live_room_limitation = 0x7f1200c6;

    public static final int Live_room_mytask_notice = 0x7f1200c7;

    public static final int Live_room_notification_system = 0x7f1200c8;

    public static final int Live_room_profile_follow = 0x7f1200c9;

    public static final int Live_room_profile_followed = 0x7f1200ca;

    public static final int Live_room_profile_followers = 0x7f1200cb;

    public static final int Live_room_profile_following = 0x7f1200cc;

    public static final int Live_room_profile_giftsreceived = 0x7f1200cd;

    public static final int Live_room_profile_giftssent = 0x7f1200ce;

    public static final int Live_room_profile_sendgift = 0x7f1200cf;

    public static final int Live_room_queue = 0x7f1200d0;

    public static final int Live_room_queue_nocopyright = 0x7f1200d1;

    public static final int Live_room_queue_nosong = 0x7f1200d2;

    public static final int Live_room_recharge_balance = 0x7f1200d3;

    public static final int Live_room_recharge_failed = 0x7f1200d4;

    public static final int Live_room_recharge_success_title = 0x7f1200d5;

    public static final int Live_room_report_ask = 0x7f1200d6;

    public static final int Live_room_report_ask_no = 0x7f1200d7;

    public static final int Live_room_report_ask_toast = 0x7f1200d8;

    public static final int Live_room_report_ask_yes = 0x7f1200d9;

    public static final int Live_room_shareguide = 0x7f1200da;

    public static final int Live_room_shareguide_discribe = 0x7f1200db;

    public static final int Live_room_task_claim = 0x7f1200dc;

    public static final int Live_room_task_claimed = 0x7f1200dd;

    public static final int Live_room_task_log = 0x7f1200de;

    public static final int Live_room_task_sendgift = 0x7f1200df;

    public static final int Live_room_task_title = 0x7f1200e0;

    public static final int Live_room_task_waiting = 0x7f1200e1;

    public static final int Live_room_unfollow = 0x7f1200e2;

    public static final int Live_room_unfollow_cancel = 0x7f1200e3;

    public static final int Live_room_unfollow_unfollow = 0x7f1200e4;

    public static final int Live_room_upgradeask_discribe = 0x7f1200e5;

    public static final int Live_room_upgradeask_no = 0x7f1200e6;

    public static final int Live_room_upgradeask_yes = 0x7f1200e7;

    public static final int Live_send_gift_recharge = 0x7f1200e8;

    public static final int Live_send_gift_to_support = 0x7f1200e9;

    public static final int Live_sign_info_female = 0x7f1200ea;

    public static final int Live_sign_info_male = 0x7f1200eb;

    public static final int Live_tab_live = 0x7f1200ec;

    public static final int Live_video_room_leave_ask_leave = 0x7f1200ed;

    public static final int Liveroom_avatarframe = 0x7f1200ee;

    public static final int Liveroom_chatbubble = 0x7f1200ef;

    public static final int Liveroom_entranceeffect = 0x7f1200f0;

    public static final int Liveroom_giftspackage = 0x7f1200f1;

    public static final int Liveroom_package_medal = 0x7f1200f2;
  }
}
