package com.belnelin.drarelia;

/** Application-specific resources for the com.belnelin.drarelia application. */
public final class R {

  public static final class drawable {
    public static final int icon_live_room_setting_arrow = 0x7f0804e2;
    public static final int icon_live_rule_gray = 0x7f0804e3;
    public static final int icon_live_search = 0x7f0804e4;
    public static final int icon_live_seat_20_vip_only = 0x7f0804e5;
    public static final int icon_live_seat_default_user_head = 0x7f0804e6;
    public static final int icon_live_seat_empty = 0x7f0804e7;
    public static final int icon_live_seat_empty_send_gift = 0x7f0804e8;
    public static final int icon_live_seat_lock = 0x7f0804e9;
    public static final int icon_live_seat_lock_send_gift = 0x7f0804ea;
    public static final int icon_live_seat_mute = 0x7f0804eb;
    public static final int icon_live_seat_mute_with_bg = 0x7f0804ec;
    public static final int icon_live_selected = 0x7f0804ed;
    public static final int icon_live_send_gift_sort_asc = 0x7f0804ee;
    public static final int icon_live_send_gift_sort_default = 0x7f0804ef;
    public static final int icon_live_send_gift_sort_desc = 0x7f0804f0;
    public static final int icon_live_sendable = 0x7f0804f1;
    public static final int icon_live_share = 0x7f0804f2;
    public static final int icon_live_share_choosed = 0x7f0804f3;
    public static final int icon_live_speaking = 0x7f0804f4;
    public static final int icon_live_star = 0x7f0804f5;
    public static final int icon_live_start_audio_share_copylink = 0x7f0804f6;
    public static final int icon_live_start_audio_share_down = 0x7f0804f7;
    public static final int icon_live_start_audio_share_facebook = 0x7f0804f8;
    public static final int icon_live_start_audio_share_instagram = 0x7f0804f9;
    public static final int icon_live_start_audio_share_vibes = 0x7f0804fa;
    public static final int icon_live_start_audio_share_whatsapp = 0x7f0804fb;
    public static final int icon_live_start_video_anth_next = 0x7f0804fc;
    public static final int icon_live_start_video_has_auth = 0x7f0804fd;
    public static final int icon_live_start_video_not_auth = 0x7f0804fe;
    public static final int icon_live_task = 0x7f0804ff;
    public static final int icon_live_task_notification = 0x7f080500;
    public static final int icon_live_title_down = 0x7f080501;
    public static final int icon_live_to_recharge = 0x7f080502;
    public static final int icon_live_top_fans_next = 0x7f080503;
    public static final int icon_live_unselect = 0x7f080504;
    public static final int icon_live_unsendable = 0x7f080505;
    public static final int icon_live_update_medal_info_close = 0x7f080506;
    public static final int icon_live_user_card_management = 0x7f080507;
    public static final int icon_live_video_ban_face = 0x7f080508;
    public static final int icon_live_video_prepare_beauty = 0x7f080509;
    public static final int icon_live_video_prepare_close = 0x7f08050a;
    public static final int icon_live_video_prepare_confirm = 0x7f08050b;
    public static final int icon_live_video_prepare_edit = 0x7f08050c;
    public static final int icon_live_video_prepare_flip_camera = 0x7f08050d;
    public static final int icon_live_video_prepare_mirror_switch = 0x7f08050e;
    public static final int icon_live_video_tool = 0x7f08050f;
    public static final int icon_live_vip_level_up_bg = 0x7f080510;
    public static final int icon_live_voice_room_game_mini = 0x7f080511;
    public static final int icon_live_volume_close = 0x7f080512;
    public static final int icon_live_volume_open = 0x7f080513;
    public static final int icon_live_waiting_list_close = 0x7f080514;
    public static final int icon_lock_loop_not_enable = 0x7f080515;
    public static final int icon_lock_old_loop = 0x7f080516;
    public static final int icon_lock_old_order = 0x7f080517;
    public static final int icon_lock_old_single = 0x7f080518;
    public static final int icon_lock_recommend_screen_play = 0x7f080519;
    public static final int icon_lock_recommend_screen_start = 0x7f08051a;
    public static final int icon_lock_screen_start = 0x7f08051b;
    public static final int icon_lock_single_not_enable = 0x7f08051c;
    public static final int icon_lockscreen_next = 0x7f08051d;
    public static final int icon_lockscreen_pause = 0x7f08051e;
    public static final int icon_lockscreen_play = 0x7f08051f;
    public static final int icon_lockscreen_pre = 0x7f080520;
    public static final int icon_login_close = 0x7f080521;
    public static final int icon_login_facebook = 0x7f080522;
    public static final int icon_login_google = 0x7f080523;
    public static final int icon_login_twitter = 0x7f080524;
    public static final int icon_login_unselect_privacy = 0x7f080525;
    public static final int icon_love_top = 0x7f080526;
    public static final int icon_male = 0x7f080527;
    public static final int icon_media_no_result = 0x7f080528;
    public static final int icon_message_arr_down = 0x7f080529;
    public static final int icon_message_arr_up = 0x7f08052a;
    public static final int icon_message_information = 0x7f08052b;
    public static final int icon_message_playlist = 0x7f08052c;
    public static final int icon_message_video = 0x7f08052d;
    public static final int icon_message_web = 0x7f08052e;
    public static final int icon_messenger_share = 0x7f08052f;
    public static final int icon_more_chat = 0x7f080530;
    public static final int icon_more_chat_dot = 0x7f080531;
    public static final int icon_more_left = 0x7f080532;
    public static final int icon_more_management = 0x7f080533;
    public static final int icon_more_pk = 0x7f080534;
    public static final int icon_more_pk_dot = 0x7f080535;
    public static final int icon_more_seat_type = 0x7f080536;
    public static final int icon_more_share = 0x7f080537;
    public static final int icon_multi_right = 0x7f080538;
    public static final int icon_music = 0x7f080539;
    public static final int icon_musicplayer_local_music = 0x7f08053a;
    public static final int icon_musicplayer_message_0 = 0x7f08053b;
    public static final int icon_musicplayer_next = 0x7f08053c;
    public static final int icon_musicplayer_playlist = 0x7f08053d;
    public static final int icon_musicplayer_pri = 0x7f08053e;
    public static final int icon_nav_send = 0x7f08053f;
    public static final int icon_nav_send_n = 0x7f080540;
    public static final int icon_nav_send_p = 0x7f080541;
    public static final int icon_newui_bottomplay_del = 0x7f080542;
    public static final int icon_newui_more = 0x7f080543;
    public static final int icon_newui_search_p = 0x7f080544;
    public static final int icon_no_obrerel_team = 0x7f080545;
    public static final int icon_no_comments = 0x7f080546;
    public static final int icon_no_followers = 0x7f080547;
    public static final int icon_no_likes = 0x7f080548;
    public static final int icon_no_live = 0x7f080549;
    public static final int icon_no_mentions = 0x7f08054a;
    public static final int icon_no_net = 0x7f08054b;
    public static final int icon_no_one_sponsored = 0x7f08054c;
    public static final int icon_note_detail_preview_save = 0x7f08054d;
    public static final int icon_notification_loop = 0x7f08054e;
    public static final int icon_notification_mode_not_enable = 0x7f08054f;
    public static final int icon_notification_order = 0x7f080550;
    public static final int icon_notification_order_not_enable = 0x7f080551;
    public static final int icon_notification_single = 0x7f080552;
    public static final int icon_notification_single_not_enable = 0x7f080553;
    public static final int icon_notifications_no_message = 0x7f080554;
    public static final int icon_nowplaying_share = 0x7f080555;
    public static final int icon_ntf_download_ing = 0x7f080556;
    public static final int icon_ntf_download_no = 0x7f080557;
    public static final int icon_ntf_download_ok = 0x7f080558;
    public static final int icon_ntf_like = 0x7f080559;
    public static final int icon_ntf_like_no = 0x7f08055a;
    public static final int icon_ntf_like_not = 0x7f08055b;
    public static final int icon_ntf_next = 0x7f08055c;
    public static final int icon_ntf_next_no = 0x7f08055d;
    public static final int icon_ntf_pause = 0x7f08055e;
    public static final int icon_ntf_pause_no = 0x7f08055f;
    public static final int icon_ntf_play = 0x7f080560;
    public static final int icon_ntf_play_no = 0x7f080561;
    public static final int icon_ntf_pre = 0x7f080562;
    public static final int icon_ntf_pre_no = 0x7f080563;
    public static final int icon_ntf_small = 0x7f080564;
    public static final int icon_num_l = 0x7f080565;
    public static final int icon_num_r = 0x7f080566;
    public static final int icon_order_feedback = 0x7f080567;
    public static final int icon_phone_arr = 0x7f080568;
    public static final int icon_phone_permission_tip = 0x7f080569;
    public static final int icon_pk = 0x7f08056a;
    public static final int icon_pk_start_empty = 0x7f08056b;
    public static final int icon_playlist_download_loading = 0x7f08056c;
    public static final int icon_point = 0x7f08056d;
    public static final int icon_points = 0x7f08056e;
    public static final int icon_popup_down = 0x7f08056f;
    public static final int icon_preview_widget = 0x7f080570;
    public static final int icon_recharge = 0x7f080571;
    public static final int icon_red_box_avt = 0x7f080572;
    public static final int icon_refresh = 0x7f080573;
    public static final int icon_report_share = 0x7f080574;
    public static final int icon_saving_menoy = 0x7f080575;
    public static final int icon_saving_menoy_dot = 0x7f080576;
    public static final int icon_search = 0x7f080577;
    public static final int icon_search_activity = 0x7f080578;
    public static final int icon_search_album = 0x7f080579;
    public static final int icon_search_artist = 0x7f08057a;
    public static final int icon_search_buzz = 0x7f08057b;
    public static final int icon_search_live = 0x7f08057c;
    public static final int icon_search_others = 0x7f08057d;
    public static final int icon_search_playlist = 0x7f08057e;
    public static final int icon_search_song = 0x7f08057f;
    public static final int icon_search_white = 0x7f080580;
    public static final int icon_seat_type_sel = 0x7f080581;
    public static final int icon_select_gift_count_arrow = 0x7f080582;
    public static final int icon_send_gift_choose = 0x7f080583;
    public static final int icon_share = 0x7f080584;
    public static final int icon_share_artist = 0x7f080585;
    public static final int icon_siger_group_bg = 0x7f080586;
    public static final int icon_siger_man_b = 0x7f080587;
    public static final int icon_siger_woman_b = 0x7f080588;
    public static final int icon_skin_select = 0x7f080589;
    public static final int icon_tab_chat_normal = 0x7f08058a;
    public static final int icon_tab_chat_select = 0x7f08058b;
    public static final int icon_tab_home_normal = 0x7f08058c;
    public static final int icon_tab_home_select = 0x7f08058d;
    public static final int icon_tab_me_normal = 0x7f08058e;
    public static final int icon_tab_me_select = 0x7f08058f;
    public static final int icon_tab_video_normal = 0x7f080590;
    public static final int icon_tab_video_select = 0x7f080591;
    public static final int icon_text_share = 0x7f080592;
    public static final int icon_time_decor = 0x7f080593;
    public static final int icon_tip_message = 0x7f080594;
    public static final int icon_title_pk_end = 0x7f080595;
    public static final int icon_twitter_share = 0x7f080596;
    public static final int icon_unselected_buzz = 0x7f080597;
    public static final int icon_unselected_library = 0x7f080598;
    public static final int icon_unselected_live = 0x7f080599;
    public static final int icon_unselected_music = 0x7f08059a;
    public static final int icon_unselected_search = 0x7f08059b;
    public static final int icon_user_default = 0x7f08059c;
    public static final int icon_uwnc_share_loading = 0x7f08059d;
    public static final int icon_vibes_share = 0x7f08059e;
    public static final int icon_viewinfo = 0x7f08059f;
    public static final int icon_vip_guide_ads_free = 0x7f0805a0;
    public static final int icon_vip_guide_avatar_frame = 0x7f0805a1;
    public static final int icon_vip_guide_celebrate = 0x7f0805a2;
    public static final int icon_vip_guide_chat_bubble = 0x7f0805a3;
    public static final int icon_vip_guide_close_b = 0x7f0805a4;
    public static final int icon_vip_guide_close_w = 0x7f0805a5;
    public static final int icon_vip_guide_cool = 0x7f0805a6;
    public static final int icon_vip_guide_cry = 0x7f0805a7;
    public static final int icon_vip_guide_entrance_effect = 0x7f0805a8;
    public static final int icon_vip_guide_offline_streaming = 0x7f0805a9;
    public static final int icon_vip_guide_ulive_party = 0x7f0805aa;
    public static final int icon_vip_guide_unlimited_download = 0x7f0805ab;
    public static final int icon_watch_ads = 0x7f0805ac;
    public static final int icon_whatsapp_share = 0x7f0805ad;
    public static final int icon_white_dirty_label = 0x7f0805ae;
    public static final int icon_widget_loop = 0x7f0805af;
    public static final int icon_widget_loop_not_enable = 0x7f0805b0;
    public static final int icon_widget_next = 0x7f0805b1;
    public static final int icon_widget_order = 0x7f0805b2;
    public static final int icon_widget_order_not_enable = 0x7f0805b3;
    public static final int icon_widget_pause = 0x7f0805b4;
    public static final int icon_widget_previous = 0x7f0805b5;
    public static final int icon_widget_setting = 0x7f0805b6;
    public static final int icon_widget_single = 0x7f0805b7;
    public static final int icon_widget_single_not_enable = 0x7f0805b8;
    public static final int icon_widget_start = 0x7f0805b9;
    public static final int icon_win_top = 0x7f0805ba;
    public static final int icon_women = 0x7f0805bb;
    public static final int image_item_checked_icon_bg = 0x7f0805bc;
    public static final int image_item_unchecked_icon_bg = 0x7f0805bd;
    public static final int image_live_fan_level = 0x7f0805be;
    public static final int image_live_fan_point = 0x7f0805bf;
    public static final int image_live_fan_time = 0x7f0805c0;
    public static final int image_live_gift_game_arrow = 0x7f0805c1;
    public static final int image_live_gift_package_avatar_bg = 0x7f0805c2;
    public static final int image_live_gift_package_bubo_bg = 0x7f0805c3;
    public static final int image_live_gift_package_empty = 0x7f0805c4;
    public static final int image_live_gift_package_vap_bg = 0x7f0805c5;
    public static final int image_live_gift_rank_arrow = 0x7f0805c6;
    public static final int image_live_head_bg = 0x7f0805c7;
    public static final int image_live_light = 0x7f0805c8;
    public static final int image_live_package_bg = 0x7f0805c9;
    public static final int image_live_package_open_star = 0x7f0805ca;
    public static final int image_live_package_open_view_bg = 0x7f0805cb;
    public static final int image_live_package_package = 0x7f0805cc;
    public static final int image_live_room_bg = 0x7f0805cd;
    public static final int image_live_room_other_bg = 0x7f0805ce;
    public static final int image_live_sunglasses = 0x7f0805cf;
    public static final int image_live_top_drack_bg = 0x7f0805d0;
    public static final int image_live_top_drack_bg2 = 0x7f0805d1;
    public static final int image_live_top_white_bg = 0x7f0805d2;
    public static final int image_preview_count_btn_bg = 0x7f0805d3;
    public static final int image_preview_edit_btn_bg = 0x7f0805d4;
    public static final int image_preview_edit_icon = 0x7f0805d5;
    public static final int img_about_football = 0x7f0805d6;
    public static final int img_cover_default = 0x7f0805d7;
    public static final int img_crown = 0x7f0805d8;
    public static final int img_grid_next_btn_bg = 0x7f0805d9;
    public static final int img_grid_preview_btn_bg = 0x7f0805da;
    public static final int img_lock_cover_default = 0x7f0805db;
    public static final int img_popularity_bg = 0x7f0805dc;
    public static final int img_popularity_more = 0x7f0805dd;
    public static final int img_preview_done_bg = 0x7f0805de;
    public static final int instagram = 0x7f0805df;
    public static final int interstitial_btn_bg = 0x7f0805e0;
    public static final int invitation_room_cover_top_bg = 0x7f0805e1;
    public static final int invite_friends_bg_b = 0x7f0805e2;
    public static final int invited_by_other_friends = 0x7f0805e3;
    public static final int itel_sub_guide_note = 0x7f0805e4;
    public static final int itel_sub_top_icon = 0x7f0805e5;
    public static final int itel_subscribe_guide_button_bg = 0x7f0805e6;
    public static final int item_press_content = 0x7f0805e7;
    public static final int item_video_duration_bg = 0x7f0805e8;
    public static final int iv_cover_bg = 0x7f0805e9;
    public static final int join_lorderio_btn_n = 0x7f0805ea;
    public static final int join_lorderio_btn_p = 0x7f0805eb;
    public static final int label_download_free = 0x7f0805ec;
    public static final int label_download_free_icon = 0x7f0805ed;
    public static final int label_download_vip = 0x7f0805ee;
    public static final int label_download_vip_icon = 0x7f0805ef;
    public static final int lib_home_more_arrow = 0x7f0805f0;
    public static final int line_7 = 0x7f080616;
    public static final int line_vir = 0x7f080617;
    public static final int list_item_downloading_progress_bar = 0x7f080618;
    public static final int live_back = 0x7f080619;
    public static final int live_bg_create_room_guide = 0x7f08061a;
    public static final int live_bg_first_recharge_get_reward = 0x7f08061b;
    public static final int live_bg_first_recharge_gift_bg = 0x7f08061c;
    public static final int live_bg_recharge_check_now = 0x7f08061d;
    public static final int live_bg_show_public_mystery_gift = 0x7f08061e;
    public static final int live_bg_show_public_mystery_gift_star = 0x7f08061f;
    public static final int live_btn_toggle_checked = 0x7f080620;
    public static final int live_btn_toggle_host_gift_wish_checked = 0x7f080621;
    public static final int live_btn_toggle_host_gift_wish_normal = 0x7f080622;
    public static final int live_btn_toggle_normal = 0x7f080623;
    public static final int live_check_box = 0x7f080624;
    public static final int live_dialog_date_picker_bg = 0x7f080625;
    public static final int live_feed_back_btn_n = 0x7f080626;
    public static final int live_feed_back_btn_p = 0x7f080627;
    public static final int live_feedback_icon = 0x7f080628;
    public static final int live_feedback_img_add = 0x7f080629;
    public static final int live_feedback_img_del = 0x7f08062a;
    public static final int live_feedback_img_n = 0x7f08062b;
    public static final int live_feedback_input_bg = 0x7f08062c;
    public static final int live_feedback_issue_type_item_n = 0x7f08062d;
    public static final int live_feedback_issue_type_item_p = 0x7f08062e;
    public static final int live_feedback_select = 0x7f08062f;
    public static final int live_feedback_time_vector = 0x7f080630;
    public static final int live_fortune_user_default_icon = 0x7f080631;
    public static final int live_gift_boom = 0x7f080632;
    public static final int live_icon_create_room_arrow_up = 0x7f080633;
    public static final int live_icon_handclap = 0x7f080634;
    public static final int live_icon_handclap_big = 0x7f080635;
    public static final int live_img_audience_1 = 0x7f080636;
    public static final int live_img_audience_10 = 0x7f080637;
    public static final int live_img_audience_11 = 0x7f080638;
    public static final int live_img_audience_2 = 0x7f080639;
    public static final int live_img_audience_3 = 0x7f08063a;
    public static final int live_img_audience_4 = 0x7f08063b;
    public static final int live_img_audience_5 = 0x7f08063c;
    public static final int live_img_audience_6 = 0x7f08063d;
    public static final int live_img_audience_7 = 0x7f08063e;
    public static final int live_img_audience_8 = 0x7f08063f;
    public static final int live_img_audience_9 = 0x7f080640;
    public static final int live_img_host_1 = 0x7f080641;
    public static final int live_img_host_10 = 0x7f080642;
    public static final int live_img_host_11 = 0x7f080643;
    public static final int live_img_host_2 = 0x7f080644;
    public static final int live_img_host_3 = 0x7f080645;
    public static final int live_img_host_4 = 0x7f080646;
    public static final int live_img_host_5 = 0x7f080647;
    public static final int live_img_host_6 = 0x7f080648;
    public static final int live_img_host_7 = 0x7f080649;
    public static final int live_img_host_8 = 0x7f08064a;
    public static final int live_img_host_9 = 0x7f08064b;
    public static final int live_input_black_background = 0x7f08064c;
    public static final int live_music_mode_switch_thumb_off = 0x7f08064d;
    public static final int live_music_mode_switch_thumb_on = 0x7f08064e;
    public static final int live_music_mode_switch_thumb_selector = 0x7f08064f;
    public static final int live_music_mode_switch_track_off = 0x7f080650;
    public static final int live_music_mode_switch_track_on = 0x7f080651;
    public static final int live_music_mode_switch_track_selector = 0x7f080652;
    public static final int live_play = 0x7f080653;
    public static final int live_play_next = 0x7f080654;
    public static final int live_play_previous = 0x7f080655;
    public static final int live_play_setting = 0x7f080656;
    public static final int live_queue_close = 0x7f080657;
    public static final int live_recharge_complete_bg = 0x7f080658;
    public static final int live_recharge_complete_dialog_close = 0x7f080659;
    public static final int live_recharge_complete_light = 0x7f08065a;
    public static final int live_recharge_complete_top = 0x7f08065b;
    public static final int live_red_box_help = 0x7f08065c;
    public static final int live_red_box_tips_help = 0x7f08065d;
    public static final int live_red_box_tips_msg = 0x7f08065e;
    public static final int live_round_indicator_bg = 0x7f08065f;
    public static final int live_search = 0x7f080660;
    public static final int live_search_add = 0x7f080661;
    public static final int live_search_added = 0x7f080662;
    public static final int live_search_color_cursor = 0x7f080663;
    public static final int live_search_playlist_headset = 0x7f080664;
    public static final int live_search_playlist_heart = 0x7f080665;
    public static final int live_seekbar_bg = 0x7f080666;
    public static final int live_stop = 0x7f080667;
    public static final int live_thumb_seekbar_bg = 0x7f080668;
    public static final int live_user_level_bar = 0x7f080669;
    public static final int live_video_cover_bottom_info_bg = 0x7f08066a;
    public static final int live_video_item_user_bg = 0x7f08066b;
    public static final int live_video_play_count_bg = 0x7f08066c;
    public static final int live_video_tools_arrow = 0x7f08066d;
    public static final int live_webview_dialog_bg = 0x7f08066e;
    public static final int liveness_action_down = 0x7f08066f;
    public static final int liveness_action_eye_close = 0x7f080670;
    public static final int liveness_action_left = 0x7f080671;
    public static final int liveness_action_mouth_close = 0x7f080672;
    public static final int liveness_action_mouth_open = 0x7f080673;
    public static final int liveness_action_nod_tips_icon = 0x7f080674;
    public static final int liveness_action_normal = 0x7f080675;
    public static final int liveness_action_right = 0x7f080676;
    public static final int liveness_action_shake_tips_icon = 0x7f080677;
    public static final int liveness_action_success_icon = 0x7f080678;
    public static final int liveness_agreement_close_normal = 0x7f080679;
    public static final int liveness_agreement_close_pressed = 0x7f08067a;
    public static final int liveness_agreement_noselected = 0x7f08067b;
    public static final int liveness_agreement_selected = 0x7f08067c;
    public static final int liveness_distance_mirror_light = 0x7f08067d;
    public static final int liveness_distance_move_image1 = 0x7f08067e;
    public static final int liveness_distance_move_image2 = 0x7f08067f;
    public static final int liveness_home_action_line_icon1 = 0x7f080680;
    public static final int liveness_home_action_line_icon2 = 0x7f080681;
    public static final int liveness_home_action_line_icon3 = 0x7f080682;
    public static final int liveness_home_action_line_icon4 = 0x7f080683;
    public static final int liveness_home_agreement = 0x7f080684;
    public static final int liveness_home_back_highlight = 0x7f080685;
    public static final int liveness_home_back_normal = 0x7f080686;
    public static final int liveness_home_close = 0x7f080687;
    public static final int liveness_home_close_white = 0x7f080688;
    public static final int liveness_home_vertical_remind = 0x7f080689;
    public static final int liveness_loading_icon = 0x7f08068a;
    public static final int loading_animator = 0x7f08068b;
    public static final int loading_up_load = 0x7f08068c;
    public static final int loading_up_load1 = 0x7f08068d;
    public static final int lock_play_next = 0x7f08068e;
    public static final int lock_play_next_bg = 0x7f08068f;
    public static final int lock_play_pause = 0x7f080690;
    public static final int lock_play_prev = 0x7f080691;
    public static final int lock_play_process = 0x7f080692;
    public static final int lock_recommend_gradient_bg = 0x7f080693;
    public static final int log_out_retain_btn = 0x7f080694;
    public static final int log_out_retain_icon = 0x7f080695;
    public static final int login_guide_slide_download = 0x7f080696;
    public static final int login_guide_slide_engagement = 0x7f080697;
    public static final int login_guide_slide_playlist = 0x7f080698;
    public static final int login_guide_slide_point = 0x7f080699;
    public static final int login_guide_slide_subscription = 0x7f08069a;
    public static final int login_risk_warning_bg = 0x7f08069b;
    public static final int login_risk_warning_btn_bg = 0x7f08069c;
    public static final int login_sign_return = 0x7f08069d;
    public static final int logo_64x64 = 0x7f08069e;
    public static final int loop_full_icon = 0x7f08069f;
    public static final int lyrics_arrow = 0x7f0806a0;
    public static final int main_boom_game_icon = 0x7f0806ac;
    public static final int mall_redeem_product_btn_bg = 0x7f0806ad;
    public static final int mask_boom_icon_78 = 0x7f0806ae;
    public static final int material_drawer_button_blue = 0x7f0806b1;
    public static final int material_drawer_button_blue_corner = 0x7f0806b2;
    public static final int message_icon = 0x7f0806bc;
    public static final int mini_btn_last = 0x7f0806c7;
  }

  public static final class id {
    public static final int barrier_end = 0x7f0a00bd;
    public static final int barrier_send_follow = 0x7f0a00c4;
    public static final int barrier_user_tag = 0x7f0a00c5;
    public static final int barrier_video = 0x7f0a00c6;
    public static final int barrier_wish = 0x7f0a00c7;
    public static final int barrir_right = 0x7f0a00c8;
    public static final int bcoin_add = 0x7f0a00ca;
    public static final int bcoin_sub = 0x7f0a00cb;
    public static final int beauty_iv_progress_img = 0x7f0a00cc;
    public static final int beauty_ll_progress = 0x7f0a00cd;
    public static final int beauty_tv_msg = 0x7f0a00ce;
    public static final int becomment_show_more_bt = 0x7f0a00cf;
    public static final int becomment_show_more_layout = 0x7f0a00d0;
    public static final int becomment_show_more_tx = 0x7f0a00d1;
    public static final int bg = 0x7f0a00d7;
    public static final int bg_img = 0x7f0a00d8;
    public static final int bg_view_layout = 0x7f0a00d9;
    public static final int big_img = 0x7f0a00da;
    public static final int birthday_layout = 0x7f0a00dc;
    public static final int block_layout = 0x7f0a00dd;
    public static final int blur_dialog_view = 0x7f0a00df;
    public static final int blurring_view = 0x7f0a00e0;
    public static final int blurview = 0x7f0a00e1;
    public static final int obreRel_content = 0x7f0a00e2;
    public static final int obreRel_icon = 0x7f0a00e3;
    public static final int obreRel_msg_count = 0x7f0a00e4;
    public static final int obreRel_time = 0x7f0a00e5;
    public static final int obreRel_title = 0x7f0a00e6;
    public static final int boom_game_top = 0x7f0a00e7;
    public static final int boom_game_top2 = 0x7f0a00e8;
    public static final int boom_play_layout = 0x7f0a00e9;
    public static final int boomclub_activity = 0x7f0a00ea;
    public static final int boomclub_activity_tv = 0x7f0a00eb;
    public static final int boomclub_birthday = 0x7f0a00ec;
    public static final int boomclub_birthday_tv = 0x7f0a00ed;
    public static final int boomclub_draw = 0x7f0a00ee;
    public static final int boomclub_draw_tv = 0x7f0a00ef;
    public static final int boomclub_playlist = 0x7f0a00f0;
    public static final int boomclub_playlist_tv = 0x7f0a00f1;
    public static final int boomclub_quality = 0x7f0a00f2;
    public static final int boomclub_quality_tv = 0x7f0a00f3;
    public static final int boomclub_rebate = 0x7f0a00f4;
    public static final int boomclub_rebate_tv = 0x7f0a00f5;
    public static final int bottom = 0x7f0a00f8;
    public static final int bottomEnd = 0x7f0a00f9;
    public static final int bottomInput = 0x7f0a00fa;
    public static final int bottomInputText = 0x7f0a00fb;
    public static final int bottomSheet = 0x7f0a00fc;
    public static final int bottomStart = 0x7f0a00fd;
    public static final int bottom_bar = 0x7f0a00ff;
    public static final int bottom_cl = 0x7f0a0100;
    public static final int bottom_content_tv = 0x7f0a0101;
    public static final int bottom_layout = 0x7f0a0102;
    public static final int bottom_line = 0x7f0a0103;
    public static final int bottom_ll = 0x7f0a0104;
    public static final int bottom_to_top = 0x7f0a0106;
    public static final int bottom_view = 0x7f0a0107;
    public static final int box = 0x7f0a010d;
    public static final int bp_down_loading_view = 0x7f0a010f;
    public static final int bp_webView = 0x7f0a0110;
    public static final int bt_cancel = 0x7f0a0116;
    public static final int bt_empty_tx = 0x7f0a0117;
    public static final int bt_mpesa_login = 0x7f0a0119;
    public static final int bt_ok = 0x7f0a011a;
    public static final int bt_skip = 0x7f0a011b;
    public static final int bt_subs_ok_re = 0x7f0a011c;
    public static final int btn = 0x7f0a011d;
    public static final int btn1 = 0x7f0a011e;
    public static final int btn2 = 0x7f0a011f;
    public static final int btnCancel = 0x7f0a0120;
    public static final int btnDone = 0x7f0a0121;
    public static final int btnDoneShareChat = 0x7f0a0122;
    public static final int btnDownload = 0x7f0a0123;
    public static final int btnLater = 0x7f0a0124;
    public static final int btnRedeemProduct = 0x7f0a0125;
    public static final int btnReset = 0x7f0a0126;
    public static final int btnSetNow = 0x7f0a0127;
    public static final int btnSubNow = 0x7f0a0128;
    public static final int btnSubmit = 0x7f0a0129;
    public static final int btnTrunData = 0x7f0a012a;
    public static final int btnUpdateBg = 0x7f0a012b;
    public static final int btn_agree = 0x7f0a012c;
    public static final int btn_back = 0x7f0a012d;
    public static final int btn_bpc_generate = 0x7f0a012e;
    public static final int btn_bpc_read = 0x7f0a012f;
    public static final int btn_bpc_real_generate = 0x7f0a0130;
    public static final int btn_cancel = 0x7f0a0131;
    public static final int btn_country_select = 0x7f0a0133;
    public static final int btn_custom_save = 0x7f0a0134;
    public static final int btn_debug = 0x7f0a0135;
    public static final int btn_del = 0x7f0a0136;
    public static final int btn_disagree = 0x7f0a0137;
    public static final int btn_done = 0x7f0a0138;
    public static final int btn_drct = 0x7f0a0139;
    public static final int btn_get_verify_code = 0x7f0a013a;
    public static final int btn_invite = 0x7f0a013b;
    public static final int btn_lay_bpc = 0x7f0a013c;
    public static final int btn_live_log = 0x7f0a013d;
    public static final int btn_login = 0x7f0a013e;
    public static final int btn_name = 0x7f0a013f;
    public static final int btn_network_diagnosis = 0x7f0a0140;
    public static final int btn_next = 0x7f0a0141;
    public static final int btn_no_result = 0x7f0a0142;
    public static final int btn_previous = 0x7f0a0143;
    public static final int btn_pwd = 0x7f0a0144;
    public static final int btn_record = 0x7f0a0145;
    public static final int btn_reg_singup_next = 0x7f0a0146;
    public static final int btn_rules = 0x7f0a0147;
    public static final int btn_seat_order_host = 0x7f0a0148;
    public static final int btn_seat_order_moderator = 0x7f0a0149;
    public static final int btn_send = 0x7f0a014a;
    public static final int btn_start = 0x7f0a014b;
    public static final int btn_start_scan = 0x7f0a014c;
    public static final int btn_submit = 0x7f0a014d;
    public static final int bubble = 0x7f0a014e;
    public static final int cache_size_h = 0x7f0a0153;
    public static final int cache_size_l = 0x7f0a0154;
    public static final int cache_size_m = 0x7f0a0155;
    public static final int cache_size_none = 0x7f0a0156;
    public static final int cancel = 0x7f0a015a;
    public static final int cancel_btn = 0x7f0a015d;
    public static final int cancel_layout = 0x7f0a015f;
    public static final int cancel_tv = 0x7f0a0160;
    public static final int cb_check = 0x7f0a0164;
    public static final int cb_check1 = 0x7f0a0165;
    public static final int cb_notification = 0x7f0a0168;
    public static final int cb_origin = 0x7f0a0169;
    public static final int cb_text = 0x7f0a016a;
    public static final int center = 0x7f0a016b;
    public static final int center_icon_iv = 0x7f0a016f;
    public static final int chart_item_tag_index = 0x7f0a0175;
    public static final int chat_permission = 0x7f0a0176;
    public static final int checkView = 0x7f0a0178;
    public static final int checkbox = 0x7f0a0179;
    public static final int chip_group = 0x7f0a017b;
    public static final int choose_setting_rg = 0x7f0a017e;
    public static final int cipher_text = 0x7f0a0180;
    public static final int circle = 0x7f0a0181;
    public static final int circlePageIndicator = 0x7f0a0182;
    public static final int circlePageIndicatorShareChat = 0x7f0a0183;
    public static final int circle_cover = 0x7f0a0185;
    public static final int circle_img = 0x7f0a0186;
    public static final int ck = 0x7f0a0188;
    public static final int clCol = 0x7f0a0189;
    public static final int cl_admin = 0x7f0a018a;
    public static final int cl_area_code = 0x7f0a018b;
    public static final int cl_audio_option = 0x7f0a018c;
    public static final int cl_auth = 0x7f0a018d;
    public static final int cl_avatar = 0x7f0a018e;
    public static final int cl_banner = 0x7f0a018f;
    public static final int cl_beauty = 0x7f0a0190;
    public static final int cl_bg = 0x7f0a0191;
    public static final int cl_black = 0x7f0a0192;
    public static final int cl_black_list = 0x7f0a0193;
    public static final int cl_bottom = 0x7f0a0194;
    public static final int cl_bottom_guide = 0x7f0a0195;
    public static final int cl_camera = 0x7f0a0196;
    public static final int cl_check = 0x7f0a0197;
    public static final int cl_container = 0x7f0a0198;
    public static final int cl_content = 0x7f0a0199;
    public static final int cl_count = 0x7f0a019a;
    public static final int cl_cover = 0x7f0a019b;
    public static final int cl_delete = 0x7f0a019c;
    public static final int cl_detail = 0x7f0a019d;
    public static final int cl_discount_bcount = 0x7f0a019e;
    public static final int cl_done = 0x7f0a019f;
    public static final int cl_download_lite = 0x7f0a01a0;
    public static final int cl_download_premium = 0x7f0a01a1;
    public static final int cl_download_standard = 0x7f0a01a2;
    public static final int cl_drct = 0x7f0a01a3;
    public static final int cl_edit = 0x7f0a01a4;
    public static final int cl_email = 0x7f0a01a5;
    public static final int cl_fans = 0x7f0a01a6;
    public static final int cl_favourite_room = 0x7f0a01a7;
    public static final int cl_game = 0x7f0a01a8;
    public static final int cl_gift = 0x7f0a01a9;
    public static final int cl_gift_count = 0x7f0a01aa;
    public static final int cl_gift_dialog = 0x7f0a01ab;
    public static final int cl_gift_rank = 0x7f0a01ac;
    public static final int cl_gradient = 0x7f0a01ad;
    public static final int cl_guide = 0x7f0a01ae;
    public static final int cl_head = 0x7f0a01af;
    public static final int cl_heat = 0x7f0a01b0;
    public static final int cl_hit_parent = 0x7f0a01b1;
    public static final int cl_host_fans_entrance = 0x7f0a01b2;
    public static final int cl_icon = 0x7f0a01b3;
    public static final int cl_input = 0x7f0a01b4;
    public static final int cl_item = 0x7f0a01b5;
    public static final int cl_join_now = 0x7f0a01b6;
    public static final int cl_left = 0x7f0a01b7;
    public static final int cl_level = 0x7f0a01b8;
    public static final int cl_listen = 0x7f0a01b9;
    public static final int cl_loading = 0x7f0a01ba;
    public static final int cl_login = 0x7f0a01bb;
    public static final int cl_luck = 0x7f0a01bc;
    public static final int cl_mask = 0x7f0a01bd;
    public static final int cl_medal = 0x7f0a01be;
    public static final int cl_members = 0x7f0a01bf;
    public static final int cl_mine = 0x7f0a01c0;
    public static final int cl_mirror = 0x7f0a01c1;
    public static final int cl_mystery = 0x7f0a01c2;
    public static final int cl_name = 0x7f0a01c3;
    public static final int cl_neon = 0x7f0a01c4;
    public static final int cl_online = 0x7f0a01c5;
    public static final int cl_open = 0x7f0a01c6;
    public static final int cl_option = 0x7f0a01c7;
    public static final int cl_owner = 0x7f0a01c8;
    public static final int cl_owner_ban = 0x7f0a01c9;
    public static final int cl_pay = 0x7f0a01ca;
    public static final int cl_popularity = 0x7f0a01cb;
    public static final int cl_price = 0x7f0a01cc;
    public static final int cl_progress = 0x7f0a01cd;
    public static final int cl_pwd = 0x7f0a01ce;
    public static final int cl_rank = 0x7f0a01cf;
    public static final int cl_room_top = 0x7f0a01d0;
    public static final int cl_root = 0x7f0a01d1;
    public static final int cl_root_bg = 0x7f0a01d2;
    public static final int cl_search = 0x7f0a01d3;
    public static final int cl_search_input = 0x7f0a01d4;
    public static final int cl_seat = 0x7f0a01d5;
    public static final int cl_seat_root = 0x7f0a01d6;
    public static final int cl_select = 0x7f0a01d7;
    public static final int cl_share = 0x7f0a01d8;
    public static final int cl_stay = 0x7f0a01d9;
    public static final int cl_streaming_lite = 0x7f0a01da;
    public static final int cl_streaming_premium = 0x7f0a01db;
    public static final int cl_streaming_standard = 0x7f0a01dc;
    public static final int cl_switch = 0x7f0a01dd;
    public static final int cl_tab = 0x7f0a01de;
    public static final int cl_task = 0x7f0a01df;
    public static final int cl_temp = 0x7f0a01e0;
    public static final int cl_title = 0x7f0a01e1;
    public static final int cl_top = 0x7f0a01e2;
    public static final int cl_top_right = 0x7f0a01e3;
    public static final int cl_user_info = 0x7f0a01e4;
    public static final int cl_user_name = 0x7f0a01e5;
    public static final int cl_vip = 0x7f0a01e6;
    public static final int cl_vip_level = 0x7f0a01e7;
    public static final int cl_voice_room_view = 0x7f0a01e8;
    public static final int cl_watcher = 0x7f0a01e9;
    public static final int cl_white = 0x7f0a01ea;
    public static final int cl_wish_area = 0x7f0a01eb;
    public static final int clear_layout = 0x7f0a01ec;
    public static final int click_view = 0x7f0a01ee;
    public static final int clip_image_layout = 0x7f0a01f0;
    public static final int close = 0x7f0a01f3;
    public static final int close_iv = 0x7f0a01f4;
    public static final int close_level_up = 0x7f0a01f5;
    public static final int clv_avatar_border = 0x7f0a01f7;
    public static final int cmd_use_content = 0x7f0a01f8;
    public static final int cmd_use_img = 0x7f0a01f9;
    public static final int cmd_use_layout = 0x7f0a01fa;
    public static final int color = 0x7f0a01fd;
    public static final int colorGridView = 0x7f0a01fe;
    public static final int colorSeekBar = 0x7f0a01ff;
    public static final int color_item = 0x7f0a0200;
    public static final int colorlayout = 0x7f0a0201;
    public static final int colorlistlayout = 0x7f0a0202;
    public static final int comment_icon_iv = 0x7f0a020f;
    public static final int comment_info_layout = 0x7f0a0210;
    public static final int comment_more_layout = 0x7f0a0211;
    public static final int common_title = 0x7f0a0213;
    public static final int common_title_back_layout = 0x7f0a0214;
    public static final int common_title_layout = 0x7f0a0215;
    public static final int comp_profile_layout = 0x7f0a0216;
    public static final int config_update_guide_layout = 0x7f0a0218;
    public static final int confirm_tv = 0x7f0a021a;
    public static final int container_play_ctrl_bar = 0x7f0a021e;
    public static final int content = 0x7f0a021f;
    public static final int content_container = 0x7f0a0221;
    public static final int content_fl = 0x7f0a0222;
    public static final int content_layout = 0x7f0a0223;
    public static final int content_text = 0x7f0a0224;
    public static final int coordinator_layout = 0x7f0a0228;
    public static final int copy = 0x7f0a0229;
    public static final int copy_layout = 0x7f0a022a;
    public static final int country_code = 0x7f0a022f;
    public static final int country_code_arr_iv = 0x7f0a0230;
    public static final int country_code_ll = 0x7f0a0231;
    public static final int country_list_view = 0x7f0a0232;
    public static final int cover_img = 0x7f0a0234;
    public static final int cv_crop_image = 0x7f0a023b;
    public static final int daily_lucky = 0x7f0a023c;
    public static final int daily_return = 0x7f0a023d;
    public static final int dash = 0x7f0a023f;
    public static final int data_artist_follow = 0x7f0a0241;
    public static final int date_picker = 0x7f0a0243;
    public static final int day = 0x7f0a0245;
    public static final int decor_tracker_layout_id = 0x7f0a024a;
    public static final int delete_chat = 0x7f0a024e;
    public static final int delete_user = 0x7f0a024f;
    public static final int des = 0x7f0a0252;
    public static final int desc_text = 0x7f0a0253;
    public static final int detail_desc = 0x7f0a0259;
    public static final int dialog = 0x7f0a025a;
    public static final int dialog_bg_view = 0x7f0a025b;
    public static final int dialog_content_layout = 0x7f0a025d;
    public static final int dialog_game_add_shortcut_btn = 0x7f0a025e;
    public static final int dialog_game_add_shortcut_text = 0x7f0a025f;
    public static final int dialog_layout = 0x7f0a0260;
    public static final int dialog_msg = 0x7f0a0261;
    public static final int dialog_recycler = 0x7f0a0262;
    public static final int dialog_sub_title = 0x7f0a0263;
    public static final int dialog_title = 0x7f0a0264;
    public static final int directly_title = 0x7f0a0272;
    public static final int doubleRipple = 0x7f0a027f;
    public static final int down_count_tv = 0x7f0a0280;
    public static final int down_load_hint = 0x7f0a0281;
    public static final int down_load_progress_view_stub = 0x7f0a0282;
    public static final int down_loading_root_view = 0x7f0a0283;
    public static final int draw_layout = 0x7f0a028c;
    public static final int editInput = 0x7f0a0293;
    public static final int edit_PresetName = 0x7f0a0294;
    public static final int edit_age = 0x7f0a0295;
    public static final int edit_birthday = 0x7f0a0297;
    public static final int edit_count = 0x7f0a0298;
    public static final int edit_gender = 0x7f0a0299;
    public static final int edit_id = 0x7f0a029a;
    public static final int edit_job = 0x7f0a029b;
    public static final int edit_name = 0x7f0a029c;
    public static final int edit_pick_title = 0x7f0a029d;
    public static final int edit_region = 0x7f0a029f;
    public static final int edit_sex = 0x7f0a02a0;
    public static final int edit_status = 0x7f0a02a1;
    public static final int eight = 0x7f0a02a4;
    public static final int eleven = 0x7f0a02a6;
    public static final int emoji_rating_ani = 0x7f0a02a8;
    public static final int emoji_rating_img = 0x7f0a02a9;
    public static final int empty = 0x7f0a02aa;
    public static final int empty_icon = 0x7f0a02ab;
    public static final int empty_layout = 0x7f0a02ac;
    public static final int empty_root = 0x7f0a02ad;
    public static final int empty_tx = 0x7f0a02ae;
    public static final int end = 0x7f0a02b1;
    public static final int endBottom = 0x7f0a02b2;
    public static final int endTop = 0x7f0a02b4;
    public static final int end_time = 0x7f0a02b6;
    public static final int end_tx = 0x7f0a02b7;
    public static final int end_type = 0x7f0a02b8;
    public static final int end_view_tx = 0x7f0a02b9;
    public static final int enter_animView = 0x7f0a02bc;
    public static final int eqBezierTextView = 0x7f0a02bd;
    public static final int eqVerticalSeekBar = 0x7f0a02be;
    public static final int eq_pop_listview = 0x7f0a02bf;
    public static final int eq_pop_tabs = 0x7f0a02c0;
    public static final int eqbezierView = 0x7f0a02c1;
    public static final int error_img = 0x7f0a02c3;
    public static final int error_layout = 0x7f0a02c4;
    public static final int error_layout_stub = 0x7f0a02c5;
    public static final int error_tx = 0x7f0a02c6;
    public static final int etEmail = 0x7f0a02c7;
    public static final int etPassword = 0x7f0a02c8;
    public static final int etPhoneNumber = 0x7f0a02c9;
    public static final int etResetPassword = 0x7f0a02ca;
    public static final int etVerification = 0x7f0a02cb;
    public static final int et_bcoin = 0x7f0a02cc;
    public static final int et_confirm_new_pwd = 0x7f0a02cd;
    public static final int et_confirm_pwd = 0x7f0a02ce;
    public static final int et_contact_info = 0x7f0a02cf;
    public static final int et_content = 0x7f0a02d0;
    public static final int et_desc = 0x7f0a02d1;
    public static final int et_email_address = 0x7f0a02d2;
    public static final int et_input_count = 0x7f0a02d4;
    public static final int et_line = 0x7f0a02d5;
    public static final int et_name = 0x7f0a02d6;
    public static final int et_new_pwd = 0x7f0a02d7;
    public static final int et_old_pwd = 0x7f0a02d8;
    public static final int et_password = 0x7f0a02d9;
    public static final int et_password_confirm = 0x7f0a02da;
    public static final int et_phone_number = 0x7f0a02db;
    public static final int et_pwd = 0x7f0a02dc;
    public static final int et_reason = 0x7f0a02dd;
    public static final int et_recv = 0x7f0a02de;
    public static final int et_room_name = 0x7f0a02df;
    public static final int et_search = 0x7f0a02e0;
    public static final int et_title = 0x7f0a02e1;
    public static final int et_userName = 0x7f0a02e2;
    public static final int et_value = 0x7f0a02e3;
    public static final int et_verify_code = 0x7f0a02e4;
    public static final int et_your_name = 0x7f0a02e5;
    public static final int eula = 0x7f0a02e6;
    public static final int exit_dialog = 0x7f0a02e8;
    public static final int expand_be_comment_des = 0x7f0a02eb;
    public static final int expand_collapse = 0x7f0a02ec;
    public static final int expand_comment_des = 0x7f0a02ed;
    public static final int expand_des = 0x7f0a02ee;
    public static final int expandable_text = 0x7f0a02ef;
    public static final int expandable_text_mult_line = 0x7f0a02f0;
    public static final int expandable_text_single_line = 0x7f0a02f1;
    public static final int facebook_account_tv = 0x7f0a02f6;
    public static final int fake_cb = 0x7f0a02f8;
    public static final int fans = 0x7f0a02f9;
    public static final int fansClubMineView = 0x7f0a02fa;
    public static final int fansMemberListView = 0x7f0a02fb;
    public static final int fansMineView = 0x7f0a02fc;
    public static final int fansRulesView = 0x7f0a02fd;
    public static final int fans_level = 0x7f0a02fe;
    public static final int feed_type_select_1 = 0x7f0a0304;
    public static final int feed_type_select_2 = 0x7f0a0305;
    public static final int feed_type_select_3 = 0x7f0a0306;
    public static final int feed_type_select_4 = 0x7f0a0307;
    public static final int feed_type_select_5 = 0x7f0a0308;
    public static final int feed_type_select_6 = 0x7f0a0309;
    public static final int feedback_title_text = 0x7f0a030a;
    public static final int fill = 0x7f0a030b;
    public static final int five = 0x7f0a0316;
    public static final int fl_adplaceholder = 0x7f0a0318;
    public static final int fl_anim_progress_a = 0x7f0a0319;
    public static final int fl_anim_progress_b = 0x7f0a031a;
    public static final int fl_bottom = 0x7f0a031b;
    public static final int fl_bubble_normal = 0x7f0a031c;
    public static final int fl_camera = 0x7f0a031d;
    public static final int fl_check = 0x7f0a031e;
    public static final int fl_claim_btn = 0x7f0a031f;
    public static final int fl_clips_container = 0x7f0a0320;
    public static final int fl_clock = 0x7f0a0321;
    public static final int fl_combo = 0x7f0a0322;
    public static final int fl_container = 0x7f0a0323;
    public static final int fl_down = 0x7f0a0324;
    public static final int fl_download = 0x7f0a0325;
    public static final int fl_ear_return = 0x7f0a0326;
    public static final int fl_fragment = 0x7f0a0327;
    public static final int fl_gift = 0x7f0a0328;
    public static final int fl_head = 0x7f0a0329;
    public static final int fl_head_watcher = 0x7f0a032a;
    public static final int fl_hit = 0x7f0a032b;
    public static final int fl_image = 0x7f0a032c;
    public static final int fl_left = 0x7f0a032d;
    public static final int fl_message = 0x7f0a032e;
    public static final int fl_message_list = 0x7f0a032f;
    public static final int fl_mystery_gift = 0x7f0a0330;
    public static final int fl_note_container = 0x7f0a0331;
    public static final int fl_password = 0x7f0a0332;
    public static final int fl_play = 0x7f0a0333;
    public static final int fl_progress = 0x7f0a0334;
    public static final int fl_progress_a = 0x7f0a0335;
    public static final int fl_progress_b = 0x7f0a0336;
    public static final int fl_room_lock = 0x7f0a0337;
    public static final int fl_root = 0x7f0a0338;
    public static final int fl_seat_20 = 0x7f0a0339;
    public static final int fl_seat_a = 0x7f0a033a;
    public static final int fl_seat_b = 0x7f0a033b;
    public static final int fl_seat_list = 0x7f0a033c;
    public static final int fl_seat_parent = 0x7f0a033d;
    public static final int fl_select_count = 0x7f0a033e;
    public static final int fl_task = 0x7f0a033f;
    public static final int fl_team1 = 0x7f0a0340;
    public static final int fl_team2 = 0x7f0a0341;
    public static final int fl_test_container = 0x7f0a0342;
    public static final int fl_up = 0x7f0a0343;
    public static final int fl_wave = 0x7f0a0344;
    public static final int fl_web_parent = 0x7f0a0345;
    public static final int fl_web_view = 0x7f0a0346;
    public static final int flow = 0x7f0a034b;
    public static final int follow_name = 0x7f0a034c;
    public static final int follower_count = 0x7f0a034d;
    public static final int follower_layout = 0x7f0a034e;
    public static final int follower_time = 0x7f0a034f;
    public static final int followers_count_tx = 0x7f0a0350;
    public static final int followers_icon = 0x7f0a0351;
    public static final int followers_item_layout = 0x7f0a0352;
    public static final int followers_layout = 0x7f0a0353;
    public static final int followers_red_dot_num = 0x7f0a0354;
    public static final int following_count_tx = 0x7f0a0355;
    public static final int following_layout = 0x7f0a0356;
    public static final int follows_layout = 0x7f0a0357;
    public static final int four = 0x7f0a0359;
    public static final int fr_save = 0x7f0a035a;
    public static final int fragment = 0x7f0a035b;
    public static final int fragmentBottomTab = 0x7f0a035c;
    public static final int fragmentMain = 0x7f0a035e;
    public static final int fragmentPlayBar = 0x7f0a035f;
    public static final int fragmentSearch = 0x7f0a0360;
    public static final int fragment_pager = 0x7f0a0362;
    public static final int frameLayout = 0x7f0a0364;
    public static final int frameLayout2 = 0x7f0a0365;
    public static final int frv_fans_club = 0x7f0a0368;
    public static final int fullPlayBarLoadingBtn = 0x7f0a0369;
    public static final int full_img = 0x7f0a036a;
    public static final int fullscreen = 0x7f0a036b;
    public static final int g_customer = 0x7f0a036d;
    public static final int g_guide_first = 0x7f0a036e;
    public static final int g_guide_first_desc = 0x7f0a036f;
    public static final int g_guide_second = 0x7f0a0370;
    public static final int g_host = 0x7f0a0371;
    public static final int g_selected = 0x7f0a0372;
    public static final int game1 = 0x7f0a0373;
    public static final int game2 = 0x7f0a0374;
    public static final int game3 = 0x7f0a0375;
    public static final int game4 = 0x7f0a0376;
    public static final int game5 = 0x7f0a0377;
    public static final int game6 = 0x7f0a0378;
    public static final int game_center_title = 0x7f0a0379;
    public static final int game_dialog_bg = 0x7f0a037a;
    public static final int game_dialog_close = 0x7f0a037b;
    public static final int game_exit_title = 0x7f0a037c;
    public static final int game_icon = 0x7f0a037d;
    public static final int game_leader_cc = 0x7f0a037e;
    public static final int game_line1 = 0x7f0a037f;
    public static final int game_line2 = 0x7f0a0380;
    public static final int game_line_btn = 0x7f0a0381;
    public static final int game_name = 0x7f0a0382;
    public static final int gbl_consume_guide = 0x7f0a0383;
    public static final int get_it = 0x7f0a0454;
    public static final int gif = 0x7f0a0457;
    public static final int gift_board_view = 0x7f0a0458;
    public static final int gift_img = 0x7f0a0459;
    public static final int go_another_way_tv = 0x7f0a045b;
    public static final int go_root = 0x7f0a045c;
    public static final int go_to_invitation_rtv = 0x7f0a045d;
    public static final int gp_layout = 0x7f0a045f;
    public static final int gradient_color_view = 0x7f0a0460;
    public static final int gradient_cover_view = 0x7f0a0461;
    public static final int grid = 0x7f0a0464;
    public static final int gridview = 0x7f0a0465;
    public static final int gridview_skin = 0x7f0a0466;
    public static final int group_audience = 0x7f0a0467;
    public static final int group_avatar = 0x7f0a0468;
    public static final int group_empty = 0x7f0a046a;
    public static final int group_enter = 0x7f0a046b;
    public static final int group_fail_reason = 0x7f0a046c;
    public static final int group_first = 0x7f0a046d;
    public static final int group_five = 0x7f0a046e;
    public static final int group_guide_follow = 0x7f0a046f;
    public static final int group_has_wish = 0x7f0a0470;
    public static final int group_head = 0x7f0a0471;
    public static final int group_message = 0x7f0a0472;
    public static final int group_microphone = 0x7f0a0473;
    public static final int group_open = 0x7f0a0474;
    public static final int group_privileges = 0x7f0a0475;
    public static final int group_recommend = 0x7f0a0477;
    public static final int group_room_lock = 0x7f0a0478;
    public static final int group_second = 0x7f0a0479;
    public static final int group_send_gift = 0x7f0a047a;
    public static final int group_three = 0x7f0a047b;
    public static final int guide_line = 0x7f0a047e;
    public static final int guide_star_text = 0x7f0a047f;
    public static final int guide_status_bar_bg = 0x7f0a0480;
    public static final int guideline = 0x7f0a0481;
    public static final int guideline_guide = 0x7f0a0482;
    public static final int guides_view = 0x7f0a0483;
    public static final int has_follow = 0x7f0a0485;
    public static final int head = 0x7f0a0486;
    public static final int head_progressBar = 0x7f0a0487;
    public static final int header_background_halo = 0x7f0a0488;
    public static final int header_bg_rfl = 0x7f0a0489;
    public static final int header_briv = 0x7f0a048a;
    public static final int header_fl = 0x7f0a048b;
    public static final int header_follow_layout = 0x7f0a048c;
    public static final int header_iv = 0x7f0a048d;
    public static final int heat_animView = 0x7f0a0491;
    public static final int heat_animView_bg = 0x7f0a0492;
    public static final int hg_rules_view = 0x7f0a0494;
    public static final int hide_follow_layout = 0x7f0a0495;
    public static final int hint = 0x7f0a0499;
    public static final int history_recyclerView = 0x7f0a049a;
    public static final int hiv_birthday = 0x7f0a049b;
    public static final int hiv_boom_id = 0x7f0a049c;
    public static final int hiv_category = 0x7f0a049d;
    public static final int hiv_email = 0x7f0a049e;
    public static final int hiv_gender = 0x7f0a049f;
    public static final int hiv_name = 0x7f0a04a0;
    public static final int hiv_phone = 0x7f0a04a1;
    public static final int hiv_real_name = 0x7f0a04a2;
    public static final int homeBottomTabLayout = 0x7f0a04a5;
    public static final int honourView = 0x7f0a04a7;
    public static final int horizontal = 0x7f0a04a8;
    public static final int host = 0x7f0a04aa;
    public static final int host_lottie = 0x7f0a04ab;
    public static final int host_name_tv = 0x7f0a04ac;
    public static final int hour = 0x7f0a04ad;
    public static final int iamge_bg = 0x7f0a04ae;
    public static final int ib_clear = 0x7f0a04af;
    public static final int ib_left = 0x7f0a04b0;
    public static final int ib_left_first = 0x7f0a04b1;
    public static final int ib_left_second = 0x7f0a04b2;
    public static final int ib_right = 0x7f0a04b3;
    public static final int ib_right_first = 0x7f0a04b4;
    public static final int ib_right_second = 0x7f0a04b5;
    public static final int ib_right_third = 0x7f0a04b6;
    public static final int ib_search = 0x7f0a04b7;
    public static final int ib_size_h = 0x7f0a04b8;
    public static final int ib_size_l = 0x7f0a04b9;
    public static final int ib_size_m = 0x7f0a04ba;
    public static final int ib_size_none = 0x7f0a04bb;
    public static final int icon = 0x7f0a04bc;
    public static final int image_add = 0x7f0a04c7;
    public static final int image_avatar_head = 0x7f0a04cb;
    public static final int image_back = 0x7f0a04cc;
    public static final int image_bg = 0x7f0a04cd;
    public static final int image_bg_bot_left = 0x7f0a04ce;
    public static final int image_bg_bot_right = 0x7f0a04cf;
    public static final int image_bg_main = 0x7f0a04d0;
    public static final int image_bg_top_left = 0x7f0a04d1;
    public static final int image_bg_top_right = 0x7f0a04d2;
    public static final int image_board = 0x7f0a04d3;
    public static final int image_bottom = 0x7f0a04d4;
    public static final int image_common = 0x7f0a04d5;
    public static final int image_delete = 0x7f0a04d6;
    public static final int image_empty = 0x7f0a04d7;
    public static final int image_gift = 0x7f0a04d8;
    public static final int image_gift_rank_bg = 0x7f0a04d9;
    public static final int image_giver = 0x7f0a04da;
    public static final int image_giver_stroke = 0x7f0a04db;
    public static final int image_head = 0x7f0a04dc;
    public static final int image_head_bg = 0x7f0a04dd;
    public static final int image_headset = 0x7f0a04de;
    public static final int image_heart = 0x7f0a04df;
    public static final int image_light = 0x7f0a04e0;
    public static final int image_like = 0x7f0a04e1;
    public static final int image_loading = 0x7f0a04e2;
    public static final int image_lottie_open = 0x7f0a04e3;
    public static final int image_message_bubo = 0x7f0a04e4;
    public static final int image_message_head = 0x7f0a04e5;
    public static final int image_music = 0x7f0a04e6;
    public static final int image_next = 0x7f0a04e7;
    public static final int image_note = 0x7f0a04e8;
    public static final int image_one = 0x7f0a04e9;
    public static final int image_package = 0x7f0a04ea;
    public static final int image_pay_record = 0x7f0a04eb;
    public static final int image_play = 0x7f0a04ec;
    public static final int image_popularity_star = 0x7f0a04ed;
    public static final int image_pre = 0x7f0a04ee;
    public static final int image_rank = 0x7f0a04ef;
    public static final int image_receiver = 0x7f0a04f0;
    public static final int image_receiver_stroke = 0x7f0a04f1;
    public static final int image_search = 0x7f0a04f2;
    public static final int image_second_mute = 0x7f0a04f3;
    public static final int image_setting = 0x7f0a04f4;
    public static final int image_star = 0x7f0a04f5;
    public static final int image_three = 0x7f0a04f6;
    public static final int image_top_bg = 0x7f0a04f7;
    public static final int image_two = 0x7f0a04f8;
    public static final int image_view = 0x7f0a04f9;
    public static final int img = 0x7f0a04fa;
    public static final int imgAboutFootBall = 0x7f0a04fb;
    public static final int imgArrow = 0x7f0a04fc;
    public static final int imgBarPlay = 0x7f0a04fd;
    public static final int imgBeta = 0x7f0a04fe;
    public static final int imgBg = 0x7f0a04ff;
    public static final int imgBottomList = 0x7f0a0500;
    public static final int imgCamera = 0x7f0a0501;
    public static final int imgCameraBg = 0x7f0a0502;
    public static final int imgChoose = 0x7f0a0503;
    public static final int imgClear = 0x7f0a0504;
    public static final int imgClose = 0x7f0a0505;
    public static final int imgColour = 0x7f0a0506;
    public static final int imgCover = 0x7f0a0507;
    public static final int imgDebug = 0x7f0a0508;
    public static final int imgDelIcon = 0x7f0a0509;
    public static final int imgDemo1 = 0x7f0a050a;
    public static final int imgDemo2 = 0x7f0a050b;
    public static final int imgDemo3 = 0x7f0a050c;
    public static final int imgDemo4 = 0x7f0a050d;
    public static final int imgDownload = 0x7f0a050e;
    public static final int imgDownloadManager = 0x7f0a050f;
    public static final int imgEmailClear = 0x7f0a0510;
    public static final int imgFives = 0x7f0a0511;
    public static final int imgGif = 0x7f0a0512;
    public static final int imgIcon = 0x7f0a0513;
    public static final int imgItemStatus = 0x7f0a0514;
    public static final int imgLogo = 0x7f0a0515;
    public static final int imgOne = 0x7f0a0516;
    public static final int imgPhoneClear = 0x7f0a0517;
    public static final int imgPic = 0x7f0a0518;
    public static final int imgPicture = 0x7f0a0519;
    public static final int imgPlay = 0x7f0a051a;
    public static final int imgPlayMode = 0x7f0a051b;
    public static final int imgPre = 0x7f0a051c;
    public static final int imgRelease = 0x7f0a051d;
    public static final int imgSelectedIcon = 0x7f0a051e;
    public static final int imgSelectedPic = 0x7f0a051f;
    public static final int imgSelectedPicDel = 0x7f0a0520;
    public static final int imgSkin = 0x7f0a0521;
    public static final int imgThree = 0x7f0a0522;
    public static final int imgToggleEmojiSofit = 0x7f0a0523;
    public static final int imgToggleEmojiSofitShareChat = 0x7f0a0524;
    public static final int imgTrending = 0x7f0a0525;
    public static final int imgTwenty = 0x7f0a0526;
    public static final int imgUp = 0x7f0a0527;
    public static final int img_add_eq = 0x7f0a0528;
    public static final int img_bottom = 0x7f0a052b;
    public static final int img_del_eq = 0x7f0a052c;
    public static final int img_follow_sex = 0x7f0a052d;
    public static final int imgdemo = 0x7f0a0531;
    public static final int include_title = 0x7f0a0533;
    public static final int incoming_text = 0x7f0a0535;
    public static final int indicator_arrow = 0x7f0a0537;
    public static final int indicator_container = 0x7f0a0538;
    public static final int info_img = 0x7f0a053b;
    public static final int info_layout = 0x7f0a053c;
    public static final int info_name_tx = 0x7f0a053d;
    public static final int info_type_tx = 0x7f0a053e;
    public static final int innerDrawable = 0x7f0a0540;
    public static final int input_contact_info_text = 0x7f0a0541;
    public static final int input_mail = 0x7f0a0542;
    public static final int input_normal = 0x7f0a0543;
    public static final int instagram_account_tv = 0x7f0a0544;
    public static final int invitation_bottom_rfl = 0x7f0a0547;
    public static final int invitation_live_room_bg = 0x7f0a0548;
    public static final int invite_friend = 0x7f0a0549;
    public static final int invite_show_code = 0x7f0a054a;
    public static final int isb_progress = 0x7f0a054c;
    public static final int item_blog_layout = 0x7f0a054f;
    public static final int item_history = 0x7f0a0550;
    public static final int item_icon = 0x7f0a0551;
    public static final int item_layout = 0x7f0a0552;
    public static final int item_recycler = 0x7f0a0554;
    public static final int iv1 = 0x7f0a0556;
    public static final int iv2 = 0x7f0a0557;
    public static final int iv3 = 0x7f0a0558;
    public static final int ivAccount = 0x7f0a0559;
    public static final int ivBackgroundImg = 0x7f0a055a;
    public static final int ivBuzz = 0x7f0a055b;
    public static final int ivFacebook = 0x7f0a055d;
    public static final int ivFavourite = 0x7f0a055e;
    public static final int ivGoogle = 0x7f0a055f;
    public static final int ivHint = 0x7f0a0560;
    public static final int ivHotlistMore = 0x7f0a0561;
    public static final int ivLib = 0x7f0a0562;
    public static final int ivLive = 0x7f0a0563;
    public static final int ivMore = 0x7f0a0564;
    public static final int ivMsg = 0x7f0a0565;
    public static final int ivMusic = 0x7f0a0566;
    public static final int ivNewSongMore = 0x7f0a0567;
    public static final int ivPreview = 0x7f0a0568;
    public static final int ivRecentlyMore = 0x7f0a0569;
    public static final int ivSearch = 0x7f0a056a;
    public static final int ivShare = 0x7f0a056b;
    public static final int ivTip = 0x7f0a056c;
    public static final int ivTiwtter = 0x7f0a056d;
    public static final int iv_ad_icon = 0x7f0a056e;
    public static final int iv_add_gift = 0x7f0a056f;
    public static final int iv_admin_next = 0x7f0a0570;
    public static final int iv_alarm = 0x7f0a0571;
    public static final int iv_anim = 0x7f0a0572;
    public static final int iv_arrow = 0x7f0a0573;
    public static final int iv_arrows = 0x7f0a0574;
    public static final int iv_artist_cover = 0x7f0a0575;
    public static final int iv_audience_avatar = 0x7f0a0576;
    public static final int iv_audience_avatar_stroke = 0x7f0a0577;
    public static final int iv_auth = 0x7f0a0578;
    public static final int iv_auth_next = 0x7f0a0579;
    public static final int iv_avatar = 0x7f0a057a;
    public static final int iv_avatar_stroke = 0x7f0a057b;
    public static final int iv_b_coin = 0x7f0a057c;
    public static final int iv_back = 0x7f0a057d;
    public static final int iv_ban = 0x7f0a057e;
    public static final int iv_ban_small = 0x7f0a057f;
    public static final int iv_bcoin = 0x7f0a0580;
    public static final int iv_beauty = 0x7f0a0581;
    public static final int iv_bg = 0x7f0a0582;
    public static final int iv_bg_a = 0x7f0a0583;
    public static final int iv_bg_a_flash = 0x7f0a0584;
    public static final int iv_bg_b = 0x7f0a0585;
    public static final int iv_bg_b_flash = 0x7f0a0586;
    public static final int iv_bg_replace = 0x7f0a0587;
    public static final int iv_bg_wing = 0x7f0a0589;
    public static final int iv_black_next = 0x7f0a058b;
    public static final int iv_boom_id_copy = 0x7f0a058c;
    public static final int iv_bstart = 0x7f0a058d;
    public static final int iv_btn_down = 0x7f0a058e;
    public static final int iv_btn_main = 0x7f0a058f;
    public static final int iv_camera = 0x7f0a0590;
    public static final int iv_chat = 0x7f0a0591;
    public static final int iv_check = 0x7f0a0592;
    public static final int iv_choose = 0x7f0a0593;
    public static final int iv_claim_fortune_condition_empty = 0x7f0a0594;
    public static final int iv_clear = 0x7f0a0595;
    public static final int iv_close = 0x7f0a0596;
    public static final int iv_close_room = 0x7f0a0597;
    public static final int iv_close_share = 0x7f0a0598;
    public static final int iv_coin = 0x7f0a0599;
    public static final int iv_combo = 0x7f0a059a;
    public static final int iv_combo_effect = 0x7f0a059b;
    public static final int iv_combo_flash = 0x7f0a059c;
    public static final int iv_connect = 0x7f0a059d;
    public static final int iv_country = 0x7f0a059e;
    public static final int iv_cover = 0x7f0a059f;
    public static final int iv_cover_guide = 0x7f0a05a0;
    public static final int iv_cover_guide_mask = 0x7f0a05a1;
    public static final int iv_cover_mask = 0x7f0a05a2;
    public static final int iv_create_bg = 0x7f0a05a3;
    public static final int iv_create_icon = 0x7f0a05a4;
    public static final int iv_crown = 0x7f0a05a5;
    public static final int iv_decor = 0x7f0a05a6;
    public static final int iv_del = 0x7f0a05a7;
    public static final int iv_delete = 0x7f0a05a8;
    public static final int iv_delete_image = 0x7f0a05a9;
    public static final int iv_dialog_bg = 0x7f0a05aa;
    public static final int iv_dot = 0x7f0a05ab;
    public static final int iv_download_icon = 0x7f0a05ac;
    public static final int iv_download_lite = 0x7f0a05ad;
    public static final int iv_download_premium = 0x7f0a05ae;
    public static final int iv_download_standard = 0x7f0a05af;
    public static final int iv_edit = 0x7f0a05b1;
    public static final int iv_edit_icon = 0x7f0a05b2;
    public static final int iv_empty = 0x7f0a05b3;
    public static final int iv_error = 0x7f0a05b5;
    public static final int iv_exclusive_gift = 0x7f0a05b6;
    public static final int iv_face = 0x7f0a05b7;
    public static final int iv_failed_icon = 0x7f0a05ba;
    public static final int iv_fans_add = 0x7f0a05bb;
    public static final int iv_fans_avatar = 0x7f0a05bc;
    public static final int iv_favorite_icon = 0x7f0a05bd;
    public static final int iv_favourite = 0x7f0a05be;
    public static final int iv_first = 0x7f0a05bf;
    public static final int iv_first_finish_node = 0x7f0a05c0;
    public static final int iv_first_ring = 0x7f0a05c1;
    public static final int iv_fold = 0x7f0a05c2;
    public static final int iv_folder_check = 0x7f0a05c3;
    public static final int iv_follow_icon = 0x7f0a05c4;
    public static final int iv_fortune_box_close = 0x7f0a05c5;
    public static final int iv_fortune_box_entrance = 0x7f0a05c6;
    public static final int iv_game = 0x7f0a05c7;
    public static final int iv_game_bg = 0x7f0a05c8;
    public static final int iv_game_cover = 0x7f0a05c9;
    public static final int iv_game_gift = 0x7f0a05ca;
    public static final int iv_game_right = 0x7f0a05cb;
    public static final int iv_gear_progress = 0x7f0a05cc;
    public static final int iv_gift = 0x7f0a05cd;
    public static final int iv_gift_bCoins = 0x7f0a05ce;
    public static final int iv_gift_bg = 0x7f0a05cf;
    public static final int iv_gift_icon = 0x7f0a05d0;
    public static final int iv_guide_bitmap = 0x7f0a05d1;
    public static final int iv_guide_board = 0x7f0a05d2;
    public static final int iv_guide_create_bg = 0x7f0a05d3;
    public static final int iv_guide_first_arrow = 0x7f0a05d4;
    public static final int iv_guide_second_arrow = 0x7f0a05d5;
    public static final int iv_guide_upload = 0x7f0a05d6;
    public static final int iv_h5_game = 0x7f0a05d7;
    public static final int iv_h5_game_bg = 0x7f0a05d8;
    public static final int iv_hand = 0x7f0a05d9;
    public static final int iv_has_claim = 0x7f0a05da;
    public static final int iv_head = 0x7f0a05db;
    public static final int iv_head_bg = 0x7f0a05dc;
    public static final int iv_head_share = 0x7f0a05dd;
    public static final int iv_head_watcher = 0x7f0a05de;
    public static final int iv_heart = 0x7f0a05df;
    public static final int iv_heart_medal = 0x7f0a05e0;
    public static final int iv_heat = 0x7f0a05e1;
    public static final int iv_help = 0x7f0a05e2;
    public static final int iv_hi = 0x7f0a05e3;
    public static final int iv_history_search = 0x7f0a05e4;
    public static final int iv_hit = 0x7f0a05e5;
    public static final int iv_host_avatar = 0x7f0a05e6;
    public static final int iv_host_avatar_stroke = 0x7f0a05e7;
    public static final int iv_host_logo = 0x7f0a05e8;
    public static final int iv_icon = 0x7f0a05e9;
    public static final int iv_icon1 = 0x7f0a05ea;
    public static final int iv_icon2 = 0x7f0a05eb;
    public static final int iv_icon3 = 0x7f0a05ec;
    public static final int iv_icon_admin = 0x7f0a05ed;
    public static final int iv_icon_black = 0x7f0a05ee;
    public static final int iv_image = 0x7f0a05ef;
    public static final int iv_invent = 0x7f0a05f0;
    public static final int iv_is_mute = 0x7f0a05f1;
    public static final int iv_join_fan_club = 0x7f0a05f2;
    public static final int iv_join_icon = 0x7f0a05f3;
    public static final int iv_light = 0x7f0a05f5;
    public static final int iv_list = 0x7f0a05f7;
    public static final int iv_live_game = 0x7f0a05f8;
    public static final int iv_live_playing = 0x7f0a05f9;
    public static final int iv_lock = 0x7f0a05fb;
    public static final int iv_login_fb = 0x7f0a05fc;
    public static final int iv_login_google = 0x7f0a05fd;
    public static final int iv_login_twitter = 0x7f0a05fe;
    public static final int iv_logo = 0x7f0a05ff;
    public static final int iv_luck_bg = 0x7f0a0600;
    public static final int iv_luck_gift = 0x7f0a0601;
    public static final int iv_lucy_top = 0x7f0a0602;
    public static final int iv_main_wheel = 0x7f0a0603;
    public static final int iv_management = 0x7f0a0604;
    public static final int iv_mask = 0x7f0a0605;
    public static final int iv_medal = 0x7f0a0606;
    public static final int iv_member_portrait = 0x7f0a0607;
    public static final int iv_mini = 0x7f0a0608;
    public static final int iv_mirror = 0x7f0a0609;
    public static final int iv_moderator = 0x7f0a060a;
    public static final int iv_more = 0x7f0a060b;
    public static final int iv_msg_icon = 0x7f0a060c;
    public static final int iv_music = 0x7f0a060d;
    public static final int iv_mute_mask = 0x7f0a060e;
    public static final int iv_mystery_bg = 0x7f0a060f;
    public static final int iv_mystery_gift = 0x7f0a0610;
    public static final int iv_mystery_icon = 0x7f0a0611;
    public static final int iv_name = 0x7f0a0612;
    public static final int iv_name_down = 0x7f0a0613;
    public static final int iv_no_live = 0x7f0a0614;
    public static final int iv_noble_medal = 0x7f0a0615;
    public static final int iv_off_seat = 0x7f0a0616;
    public static final int iv_operation1 = 0x7f0a0617;
    public static final int iv_operation2 = 0x7f0a0618;
    public static final int iv_operation3 = 0x7f0a0619;
    public static final int iv_option_image = 0x7f0a061a;
    public static final int iv_over = 0x7f0a061b;
    public static final int iv_pick_arrow_expanded = 0x7f0a061c;
    public static final int iv_pk_win = 0x7f0a061d;
    public static final int iv_play_icon = 0x7f0a061e;
    public static final int iv_play_right = 0x7f0a061f;
    public static final int iv_private_toggle = 0x7f0a0620;
    public static final int iv_privileges_arrow = 0x7f0a0621;
    public static final int iv_privileges_locked = 0x7f0a0622;
    public static final int iv_rank = 0x7f0a0625;
    public static final int iv_red_dot = 0x7f0a0626;
    public static final int iv_reload = 0x7f0a0627;
    public static final int iv_remaining_time_icon = 0x7f0a0628;
    public static final int iv_result = 0x7f0a0629;
    public static final int iv_room_cover = 0x7f0a062c;
    public static final int iv_room_heat = 0x7f0a062d;
    public static final int iv_room_lock = 0x7f0a062e;
    public static final int iv_rules = 0x7f0a062f;
    public static final int iv_rules_icon = 0x7f0a0630;
    public static final int iv_scan_rotate = 0x7f0a0631;
    public static final int iv_scan_rotate_bg = 0x7f0a0632;
    public static final int iv_search = 0x7f0a0633;
    public static final int iv_search_icon = 0x7f0a0634;
    public static final int iv_seat_avatar = 0x7f0a0635;
    public static final int iv_seat_close = 0x7f0a0636;
    public static final int iv_seat_status = 0x7f0a0637;
    public static final int iv_second = 0x7f0a0638;
    public static final int iv_second_finish_node = 0x7f0a0639;
    public static final int iv_second_ring = 0x7f0a063a;
    public static final int iv_second_tip = 0x7f0a063b;
    public static final int iv_select = 0x7f0a063c;
    public static final int iv_select_1 = 0x7f0a063d;
    public static final int iv_select_2 = 0x7f0a063e;
    public static final int iv_select_3 = 0x7f0a063f;
    public static final int iv_select_4 = 0x7f0a0640;
    public static final int iv_select_5 = 0x7f0a0641;
    public static final int iv_select_6 = 0x7f0a0642;
    public static final int iv_select_black = 0x7f0a0643;
    public static final int iv_select_white = 0x7f0a0644;
    public static final int iv_selected = 0x7f0a0645;
    public static final int iv_send = 0x7f0a0646;
    public static final int iv_send_arrow = 0x7f0a0647;
    public static final int iv_send_message = 0x7f0a0648;
    public static final int iv_setting = 0x7f0a0649;
    public static final int iv_sex = 0x7f0a064a;
    public static final int iv_sex_age = 0x7f0a064b;
    public static final int iv_share = 0x7f0a064d;
    public static final int iv_share_bg = 0x7f0a064e;
    public static final int iv_share_icon = 0x7f0a064f;
    public static final int iv_share_pic = 0x7f0a0650;
    public static final int iv_sort = 0x7f0a0651;
    public static final int iv_speaking_mask = 0x7f0a0652;
    public static final int iv_speaking_mask_lottie = 0x7f0a0653;
    public static final int iv_star_bg = 0x7f0a0654;
    public static final int iv_static_anim = 0x7f0a0656;
    public static final int iv_status = 0x7f0a0657;
    public static final int iv_stay = 0x7f0a0658;
    public static final int iv_stay_icon = 0x7f0a0659;
    public static final int iv_streaming_lite = 0x7f0a065a;
    public static final int iv_streaming_premium = 0x7f0a065b;
    public static final int iv_streaming_standard = 0x7f0a065c;
    public static final int iv_success_icon = 0x7f0a065d;
    public static final int iv_switch = 0x7f0a065e;
    public static final int iv_tab_icon = 0x7f0a065f;
    public static final int iv_tag = 0x7f0a0660;
    public static final int iv_third = 0x7f0a0661;
    public static final int iv_three = 0x7f0a0662;
    public static final int iv_three_ring = 0x7f0a0663;
    public static final int iv_three_tip = 0x7f0a0664;
    public static final int iv_thumb = 0x7f0a0665;
    public static final int iv_time_icon = 0x7f0a0666;
    public static final int iv_tip_cion = 0x7f0a0667;
    public static final int iv_tip_first = 0x7f0a0668;
    public static final int iv_title = 0x7f0a0669;
    public static final int iv_tools = 0x7f0a066a;
    public static final int iv_top = 0x7f0a066b;
    public static final int iv_top_fans_next = 0x7f0a066c;
    public static final int iv_top_hint = 0x7f0a066d;
    public static final int iv_top_view = 0x7f0a066e;
    public static final int iv_top_view_1 = 0x7f0a066f;
    public static final int iv_unselected = 0x7f0a0670;
    public static final int iv_user_cover = 0x7f0a0671;
    public static final int iv_user_icon = 0x7f0a0672;
    public static final int iv_user_portrait = 0x7f0a0673;
    public static final int iv_user_portrait2 = 0x7f0a0674;
    public static final int iv_user_profile_artist_arrow = 0x7f0a0675;
    public static final int iv_user_profile_chart_icon = 0x7f0a0676;
    public static final int iv_user_profile_live_status = 0x7f0a0677;
    public static final int iv_user_profile_top_bg = 0x7f0a0678;
    public static final int iv_vip = 0x7f0a0679;
    public static final int iv_vip_bg = 0x7f0a067a;
    public static final int iv_vip_download = 0x7f0a067b;
    public static final int iv_vip_gift = 0x7f0a067c;
    public static final int iv_vip_label = 0x7f0a067d;
    public static final int iv_vip_stream = 0x7f0a067e;
    public static final int iv_vip_tag = 0x7f0a067f;
    public static final int iv_vip_type = 0x7f0a0680;
    public static final int iv_vip_type_view_stub = 0x7f0a0681;
    public static final int iv_volume = 0x7f0a0682;
    public static final int iv_wallet = 0x7f0a0683;
    public static final int iv_watch = 0x7f0a0684;
    public static final int rl_consume_guide = 0x7f0a098b;
    public static final int rl_content = 0x7f0a098c;
    public static final int rl_count = 0x7f0a098d;
    public static final int rl_cover = 0x7f0a098e;
    public static final int rl_day1 = 0x7f0a098f;
    public static final int rl_day2 = 0x7f0a0990;
    public static final int rl_day3 = 0x7f0a0991;
    public static final int rl_day4 = 0x7f0a0992;
    public static final int rl_day5 = 0x7f0a0993;
    public static final int rl_day6 = 0x7f0a0994;
    public static final int rl_day7 = 0x7f0a0995;
    public static final int rl_dialog = 0x7f0a0996;
    public static final int rl_favorite = 0x7f0a0999;
    public static final int rl_favourite = 0x7f0a099a;
    public static final int rl_first_recharge = 0x7f0a099b;
    public static final int rl_follow = 0x7f0a099c;
    public static final int rl_free_time_tab = 0x7f0a099d;
    public static final int rl_gender = 0x7f0a099e;
    public static final int rl_gift = 0x7f0a099f;
    public static final int rl_input_pwd = 0x7f0a09a0;
    public static final int rl_job = 0x7f0a09a1;
    public static final int rl_join = 0x7f0a09a2;
    public static final int rl_language = 0x7f0a09a3;
    public static final int rl_main = 0x7f0a09a5;
    public static final int rl_msg = 0x7f0a09a6;
    public static final int rl_name = 0x7f0a09a7;
    public static final int rl_out_pic = 0x7f0a09a8;
    public static final int rl_out_share = 0x7f0a09a9;
    public static final int rl_out_text = 0x7f0a09aa;
    public static final int rl_region = 0x7f0a09ab;
    public static final int rl_root = 0x7f0a09ac;
    public static final int rl_rx_rippleview = 0x7f0a09ad;
    public static final int rl_share = 0x7f0a09ae;
    public static final int rl_stay = 0x7f0a09b0;
    public static final int rl_time = 0x7f0a09b2;
    public static final int rl_tip_view = 0x7f0a09b3;
    public static final int rl_title = 0x7f0a09b4;
    public static final int rl_top = 0x7f0a09b5;
    public static final int rl_update = 0x7f0a09b6;
    public static final int rl_user = 0x7f0a09b7;
    public static final int rl_vip = 0x7f0a09b8;
    public static final int rlv_issue_type = 0x7f0a09b9;
    public static final int room_bottom_view = 0x7f0a09ba;
    public static final int room_enter_view = 0x7f0a09bb;
    public static final int room_name_tv = 0x7f0a09bc;
    public static final int room_setting = 0x7f0a09bd;
    public static final int room_title_bar = 0x7f0a09be;
    public static final int root = 0x7f0a09bf;
    public static final int rootView = 0x7f0a09c0;
    public static final int root_view = 0x7f0a09c1;
    public static final int round = 0x7f0a09c3;
    public static final int round_frame_layout = 0x7f0a09c4;
    public static final int round_rect = 0x7f0a09c5;
    public static final int rtl = 0x7f0a09cb;
    public static final int rtv_msg_tip = 0x7f0a09cc;
    public static final int rv_answer = 0x7f0a09cd;
    public static final int rv_answers = 0x7f0a09ce;
    public static final int rv_claim_fortune_box_detail = 0x7f0a09cf;
    public static final int rv_data = 0x7f0a09d0;
    public static final int rv_game_list = 0x7f0a09d1;
    public static final int rv_gifts = 0x7f0a09d2;
    public static final int rv_guide_bg = 0x7f0a09d3;
    public static final int rv_list = 0x7f0a09d4;
    public static final int rv_member_list = 0x7f0a09d5;
    public static final int rv_message = 0x7f0a09d6;
    public static final int rv_player_list = 0x7f0a09d8;
    public static final int rv_reasons = 0x7f0a09d9;
    public static final int rv_record = 0x7f0a09da;
    public static final int rv_room_list = 0x7f0a09db;
    public static final int rv_seat_list = 0x7f0a09dc;
    public static final int rv_seat_list_a = 0x7f0a09dd;
    public static final int rv_seat_list_b = 0x7f0a09de;
    public static final int rv_seats = 0x7f0a09df;
    public static final int rv_select_count = 0x7f0a09e0;
    public static final int rv_share = 0x7f0a09e1;
    public static final int rv_share_top = 0x7f0a09e2;
    public static final int rv_tag = 0x7f0a09e3;
    public static final int rv_templates = 0x7f0a09e4;
    public static final int s_temp = 0x7f0a09e5;
    public static final int save_btn = 0x7f0a09e8;
    public static final int save_name = 0x7f0a09ed;
    public static final int sb_music_volume = 0x7f0a09f2;
    public static final int sb_speaking_volume = 0x7f0a09f3;
    public static final int scale = 0x7f0a09f4;
    public static final int scan_finish_hint = 0x7f0a09f5;
    public static final int scan_result_view = 0x7f0a09f6;
    public static final int scl_root = 0x7f0a09f7;
    public static final int scroll = 0x7f0a09f9;
    public static final int scrollView = 0x7f0a09fc;
    public static final int scroll_view = 0x7f0a09fd;
    public static final int scrollview = 0x7f0a09ff;
    public static final int searchActionView = 0x7f0a0a00;
    public static final int searchRootView = 0x7f0a0a01;
    public static final int search_item_delete = 0x7f0a0a09;
    public static final int search_list_lv = 0x7f0a0a0a;
    public static final int search_title = 0x7f0a0a0e;
    public static final int search_user_name = 0x7f0a0a0f;
    public static final int seat1 = 0x7f0a0a1e;
    public static final int seat10 = 0x7f0a0a1f;
    public static final int seat2 = 0x7f0a0a20;
    public static final int seat3 = 0x7f0a0a21;
    public static final int seat4 = 0x7f0a0a22;
    public static final int seat5 = 0x7f0a0a23;
    public static final int seat6 = 0x7f0a0a24;
    public static final int seat7 = 0x7f0a0a25;
    public static final int seat8 = 0x7f0a0a26;
    public static final int seat9 = 0x7f0a0a27;
    public static final int seat_20_1 = 0x7f0a0a28;
    public static final int seat_20_10 = 0x7f0a0a29;
    public static final int seat_20_11 = 0x7f0a0a2a;
    public static final int seat_20_12 = 0x7f0a0a2b;
    public static final int seat_20_13 = 0x7f0a0a2c;
    public static final int seat_20_14 = 0x7f0a0a2d;
    public static final int seat_20_15 = 0x7f0a0a2e;
    public static final int seat_20_16 = 0x7f0a0a2f;
    public static final int seat_20_17 = 0x7f0a0a30;
    public static final int seat_20_18 = 0x7f0a0a31;
    public static final int seat_20_19 = 0x7f0a0a32;
    public static final int seat_20_2 = 0x7f0a0a33;
    public static final int seat_20_20 = 0x7f0a0a34;
    public static final int seat_20_3 = 0x7f0a0a35;
    public static final int seat_20_4 = 0x7f0a0a36;
    public static final int seat_20_5 = 0x7f0a0a37;
    public static final int seat_20_6 = 0x7f0a0a38;
    public static final int seat_20_7 = 0x7f0a0a39;
    public static final int seat_20_8 = 0x7f0a0a3a;
    public static final int seat_20_9 = 0x7f0a0a3b;
    public static final int seat_display_tit = 0x7f0a0a3c;
    public static final int seek_bar = 0x7f0a0a3f;
    public static final int seekbar_3d_effect = 0x7f0a0a40;
    public static final int seekbar_bassboost = 0x7f0a0a41;
    public static final int seekbar_volume = 0x7f0a0a42;
    public static final int select_category = 0x7f0a0a45;
    public static final int select_country = 0x7f0a0a46;
    public static final int select_date = 0x7f0a0a47;
    public static final int select_date_title = 0x7f0a0a48;
    public static final int select_photo = 0x7f0a0a4a;
    public static final int select_time_iv = 0x7f0a0a4b;
    public static final int selected = 0x7f0a0a4c;
    public static final int selected_item = 0x7f0a0a4d;
    public static final int send_your = 0x7f0a0a4f;
    public static final int sending_message = 0x7f0a0a50;
    public static final int set_network_title = 0x7f0a0a52;
    public static final int seven = 0x7f0a0a53;
    public static final int sex_female = 0x7f0a0a54;
    public static final int sex_male = 0x7f0a0a55;
    public static final int sex_picker = 0x7f0a0a56;
    public static final int sex_picker_dialog = 0x7f0a0a57;
    public static final int shadow = 0x7f0a0a58;
    public static final int shareDialogBottomNoTemplatesView = 0x7f0a0a59;
    public static final int shareDialogBottomScreenshotView = 0x7f0a0a5a;
    public static final int shareDialogBottomView = 0x7f0a0a5b;
    public static final int share_icon_iv = 0x7f0a0a5c;
    public static final int share_image = 0x7f0a0a5d;
    public static final int share_image_layout = 0x7f0a0a5e;
    public static final int share_layout = 0x7f0a0a5f;
    public static final int showPublicEnterView = 0x7f0a0a65;
    public static final int show_data_fl = 0x7f0a0a67;
    public static final int show_data_view_stub_normal = 0x7f0a0a68;
    public static final int show_data_view_stub_special = 0x7f0a0a69;
    public static final int show_more_bt = 0x7f0a0a6a;
    public static final int show_more_layout = 0x7f0a0a6b;
    public static final int show_more_tx = 0x7f0a0a6c;
    public static final int sides = 0x7f0a0a6e;
    public static final int simpleRipple = 0x7f0a0a6f;
    public static final int singer_headicon = 0x7f0a0a71;
    public static final int six = 0x7f0a0a73;
    public static final int size_14dp = 0x7f0a0a74;
    public static final int size_24dp = 0x7f0a0a75;
    public static final int size_28dp = 0x7f0a0a76;
    public static final int size_32dp = 0x7f0a0a77;
    public static final int size_34dp = 0x7f0a0a78;
    public static final int size_44dp = 0x7f0a0a79;
    public static final int size_54dp = 0x7f0a0a7a;
    public static final int size_64dp = 0x7f0a0a7b;
    public static final int size_90dp = 0x7f0a0a7c;
    public static final int smooth = 0x7f0a0a83;
    public static final int songs_title_layout = 0x7f0a0a89;
    public static final int space = 0x7f0a0a8d;
    public static final int space1 = 0x7f0a0a8e;
    public static final int space_center = 0x7f0a0a91;
    public static final int space_end = 0x7f0a0a92;
    public static final int space_middle = 0x7f0a0a94;
    public static final int space_top = 0x7f0a0a95;
    public static final int spinner = 0x7f0a0a98;
    public static final int square = 0x7f0a0a9e;
    public static final int srcollview = 0x7f0a0aa2;
    public static final int stable = 0x7f0a0aa3;
    public static final int star1 = 0x7f0a0aa6;
    public static final int star2 = 0x7f0a0aa7;
    public static final int star3 = 0x7f0a0aa8;
    public static final int star4 = 0x7f0a0aa9;
    public static final int star5 = 0x7f0a0aaa;
    public static final int star_ani1 = 0x7f0a0aab;
    public static final int star_ani2 = 0x7f0a0aac;
    public static final int star_ani3 = 0x7f0a0aad;
    public static final int star_ani4 = 0x7f0a0aae;
    public static final int star_ani5 = 0x7f0a0aaf;
    public static final int star_ani_all = 0x7f0a0ab0;
    public static final int start = 0x7f0a0ab1;
    public static final int startBottom = 0x7f0a0ab2;
    public static final int startTop = 0x7f0a0ab5;
    public static final int start_tx = 0x7f0a0ab7;
    public static final int start_view_tx = 0x7f0a0ab8;
    public static final int starting_level_tv = 0x7f0a0ab9;
    public static final int static_img = 0x7f0a0abc;
    public static final int status = 0x7f0a0abd;
    public static final int sticker = 0x7f0a0ac4;
    public static final int subColorSeekBar = 0x7f0a0ac9;
    public static final int sub_title_bg = 0x7f0a0aca;
    public static final int sub_title_exp = 0x7f0a0acb;
    public static final int sub_title_note = 0x7f0a0acc;
    public static final int sub_title_success = 0x7f0a0acd;
    public static final int subs_checkbox = 0x7f0a0ad0;
    public static final int subs_layout = 0x7f0a0ad1;
    public static final int subs_tips3 = 0x7f0a0ad2;
    public static final int subtitle = 0x7f0a0ad3;
    public static final int sure = 0x7f0a0ad6;
    public static final int sure_rtv = 0x7f0a0ad7;
    public static final int sv_claim_fortune = 0x7f0a0ad8;
    public static final int sv_select_gift = 0x7f0a0ad9;
    public static final int sweep = 0x7f0a0ada;
    public static final int switch_account_layout = 0x7f0a0adb;
    public static final int switch_nornal_layout = 0x7f0a0adc;
    public static final int tab = 0x7f0a0add;
    public static final int tabLayout = 0x7f0a0ade;
    public static final int tab_gift = 0x7f0a0ae0;
    public static final int tab_layout = 0x7f0a0ae1;
    public static final int tab_left = 0x7f0a0ae2;
    public static final int tab_right = 0x7f0a0ae3;
    public static final int tabs = 0x7f0a0ae4;
    public static final int tag_item_data = 0x7f0a0ae9;
    public static final int tag_item_position = 0x7f0a0aea;
    public static final int target_level_tv = 0x7f0a0af4;
    public static final int tb_close_auto_wish = 0x7f0a0af5;
    public static final int tb_ear_return = 0x7f0a0af6;
    public static final int tb_room_lock = 0x7f0a0af7;
    public static final int tb_switch = 0x7f0a0af8;
    public static final int te_capabilities_expand_view_camera_btn = 0x7f0a0afa;
    public static final int te_capabilities_expand_view_folded_layout = 0x7f0a0afb;
    public static final int te_capabilities_expand_view_folded_layout_text = 0x7f0a0afc;
    public static final int te_capabilities_expand_view_radio_group = 0x7f0a0afd;
    public static final int te_capabilities_folded_view_camera_btn = 0x7f0a0afe;
    public static final int te_capabilities_folded_view_expand_layout = 0x7f0a0aff;
    public static final int te_capabilities_radioGroup_layout = 0x7f0a0b00;
    public static final int te_capabilities_switch = 0x7f0a0b01;
    public static final int te_capabilities_switch_label = 0x7f0a0b02;
    public static final int te_panel_expand_view_back_btn = 0x7f0a0b03;
    public static final int te_panel_expand_view_compare_btn = 0x7f0a0b04;
    public static final int te_panel_expand_view_custom_view_layout = 0x7f0a0b05;
    public static final int te_panel_expand_view_custom_view_seekbar_layout = 0x7f0a0b06;
    public static final int te_panel_expand_view_left_bottom_img = 0x7f0a0b07;
    public static final int te_panel_expand_view_left_bottom_layout = 0x7f0a0b08;
    public static final int te_panel_expand_view_left_bottom_text = 0x7f0a0b09;
    public static final int te_panel_expand_view_radio_group = 0x7f0a0b0a;
    public static final int te_panel_expand_view_radio_group_layout = 0x7f0a0b0b;
    public static final int te_panel_expand_view_radio_group_scroll_view = 0x7f0a0b0c;
    public static final int te_panel_expand_view_right_bottom_img = 0x7f0a0b0d;
    public static final int te_panel_expand_view_right_bottom_layout = 0x7f0a0b0e;
    public static final int te_panel_expand_view_right_bottom_text = 0x7f0a0b0f;
    public static final int te_panel_expand_view_seekBar = 0x7f0a0b10;
    public static final int te_panel_expand_view_switch = 0x7f0a0b11;
    public static final int te_panel_expand_view_title_content = 0x7f0a0b12;
    public static final int te_panel_expand_view_title_text = 0x7f0a0b13;
    public static final int te_panel_expand_view_top_right_layout = 0x7f0a0b14;
    public static final int te_panel_expand_view_top_right_txt = 0x7f0a0b15;
    public static final int te_panel_folded_view_bg_view = 0x7f0a0b16;
    public static final int te_panel_folded_view_camera_btn = 0x7f0a0b17;
    public static final int te_panel_folded_view_left_bottom_img = 0x7f0a0b18;
    public static final int te_panel_folded_view_left_bottom_layout = 0x7f0a0b19;
    public static final int te_panel_folded_view_left_bottom_text = 0x7f0a0b1a;
    public static final int te_panel_folded_view_right_bottom_img = 0x7f0a0b1b;
    public static final int te_panel_folded_view_right_bottom_layout = 0x7f0a0b1c;
    public static final int te_panel_folded_view_right_bottom_text = 0x7f0a0b1d;
    public static final int te_panel_menu_layout_beauty_item = 0x7f0a0b1e;
    public static final int te_panel_menu_layout_beauty_item_icon = 0x7f0a0b1f;
    public static final int te_panel_menu_layout_beauty_item_text = 0x7f0a0b20;
    public static final int te_panel_menu_layout_camera_item = 0x7f0a0b21;
    public static final int te_panel_menu_layout_lut_item = 0x7f0a0b22;
    public static final int te_panel_menu_layout_lut_item_icon = 0x7f0a0b23;
    public static final int te_panel_menu_layout_lut_item_text = 0x7f0a0b24;
    public static final int te_panel_menu_layout_makeup_item = 0x7f0a0b25;
    public static final int te_panel_menu_layout_makeup_item_icon = 0x7f0a0b26;
    public static final int te_panel_menu_layout_makeup_item_text = 0x7f0a0b27;
    public static final int te_panel_menu_layout_motion_item = 0x7f0a0b28;
    public static final int te_panel_menu_layout_motion_item_icon = 0x7f0a0b29;
    public static final int te_panel_menu_layout_motion_item_text = 0x7f0a0b2a;
    public static final int te_panel_menu_switch_layout = 0x7f0a0b2b;
    public static final int te_panel_view_bg_view = 0x7f0a0b2c;
    public static final int te_panel_view_bottom_layout = 0x7f0a0b2d;
    public static final int te_panel_view_expand_camera_btn = 0x7f0a0b2e;
    public static final int te_panel_view_gridlayout_entry_btn = 0x7f0a0b2f;
    public static final int te_panel_view_item_layout_icon = 0x7f0a0b30;
    public static final int te_panel_view_item_layout_name = 0x7f0a0b31;
    public static final int te_panel_view_item_layout_point_view = 0x7f0a0b32;
    public static final int te_panel_view_recycle_view = 0x7f0a0b33;
    public static final int team_name1 = 0x7f0a0b34;
    public static final int team_name2 = 0x7f0a0b35;
    public static final int team_score1 = 0x7f0a0b36;
    public static final int team_score2 = 0x7f0a0b37;
    public static final int temp_line = 0x7f0a0b38;
    public static final int ten = 0x7f0a0b39;
    public static final int test_ad = 0x7f0a0b3a;
    public static final int test_uwnc_layout = 0x7f0a0b3b;
    public static final int text = 0x7f0a0b3c;
    public static final int textView4 = 0x7f0a0b47;
    public static final int text_coin_0 = 0x7f0a0b4c;
    public static final int text_coin_1 = 0x7f0a0b4d;
    public static final int text_coin_2 = 0x7f0a0b4e;
    public static final int text_coin_3 = 0x7f0a0b4f;
    public static final int text_coin_4 = 0x7f0a0b50;
    public static final int text_coin_5 = 0x7f0a0b51;
    public static final int text_layout = 0x7f0a0b55;
    public static final int tg_free = 0x7f0a0b5d;
    public static final int three = 0x7f0a0b64;
    public static final int time = 0x7f0a0b65;
    public static final int time_mask = 0x7f0a0b66;
    public static final int time_picker = 0x7f0a0b67;
    public static final int time_reward_animation = 0x7f0a0b68;
    public static final int time_reward_animation_star = 0x7f0a0b69;
    public static final int time_reward_root = 0x7f0a0b6a;
    public static final int time_reward_text = 0x7f0a0b6b;
    public static final int time_reward_text_layout = 0x7f0a0b6c;
    public static final int timepicker = 0x7f0a0b6d;
    public static final int timer_item_layout = 0x7f0a0b6e;
    public static final int timer_name = 0x7f0a0b6f;
    public static final int timer_tips = 0x7f0a0b70;
    public static final int tip_dialog_left_btn = 0x7f0a0b71;
    public static final int tip_dialog_msg_tv = 0x7f0a0b72;
    public static final int tip_dialog_right_btn = 0x7f0a0b73;
    public static final int tip_dialog_title = 0x7f0a0b74;
    public static final int tip_launch = 0x7f0a0b75;
    public static final int tip_launch_title = 0x7f0a0b76;
    public static final int title = 0x7f0a0b77;
    public static final int title_images = 0x7f0a0b7c;
    public static final int title_img = 0x7f0a0b7d;
    public static final int title_img_subs = 0x7f0a0b7e;
    public static final int title_img_subs2 = 0x7f0a0b7f;
    public static final int title_layout = 0x7f0a0b80;
    public static final int title_more_tt = 0x7f0a0b81;
    public static final int title_name_tv = 0x7f0a0b82;
    public static final int title_text = 0x7f0a0b84;
    public static final int title_text_skin = 0x7f0a0b85;
    public static final int title_top_layout = 0x7f0a0b86;
    public static final int to_tx = 0x7f0a0b88;
    public static final int toast_text = 0x7f0a0b8a;
    public static final int toggleButtonEq = 0x7f0a0b8c;
    public static final int toolbar = 0x7f0a0b8d;
    public static final int top = 0x7f0a0b8e;
    public static final int topEnd = 0x7f0a0b8f;
    public static final int topStart = 0x7f0a0b91;
    public static final int topView = 0x7f0a0b93;
    public static final int top_activity_frv = 0x7f0a0b94;
    public static final int top_bar = 0x7f0a0b95;
    public static final int top_bg = 0x7f0a0b96;
    public static final int top_bg_view = 0x7f0a0b97;
    public static final int top_fl = 0x7f0a0b98;
    public static final int top_icon_view = 0x7f0a0b99;
    public static final int top_layout = 0x7f0a0b9a;
    public static final int top_root = 0x7f0a0b9b;
    public static final int top_space = 0x7f0a0b9c;
    public static final int top_to_bottom = 0x7f0a0b9d;
    public static final int top_view = 0x7f0a0b9e;
    public static final int tracker_click = 0x7f0a0ba0;
    public static final int tracker_scroll_down = 0x7f0a0ba1;
    public static final int tracker_scroll_left = 0x7f0a0ba2;
    public static final int tracker_scroll_right = 0x7f0a0ba3;
    public static final int tracker_scroll_up = 0x7f0a0ba4;
    public static final int transparencySeekBar = 0x7f0a0bac;
    public static final int ttv_lorderio = 0x7f0a0bae;
    public static final int tv1 = 0x7f0a0baf;
    public static final int tvBuzz = 0x7f0a0bb3;
    public static final int tvCancel = 0x7f0a0bb4;
    public static final int tvClearCache = 0x7f0a0bb5;
    public static final int tvCountryCode = 0x7f0a0bb6;
    public static final int tvDesc = 0x7f0a0bb7;
    public static final int tvForgotPw = 0x7f0a0bb9;
    public static final int tvGB = 0x7f0a0bba;
    public static final int tvLabel = 0x7f0a0bbb;
    public static final int tvLib = 0x7f0a0bbc;
    public static final int tvLive = 0x7f0a0bbd;
    public static final int tvLogin = 0x7f0a0bbe;
    public static final int tvLoginSwitch = 0x7f0a0bbf;
    public static final int tvLogwithPhone = 0x7f0a0bc0;
    public static final int tvMore = 0x7f0a0bc1;
    public static final int tvMusic = 0x7f0a0bc2;
    public static final int tvName = 0x7f0a0bc3;
    public static final int tvNextStep = 0x7f0a0bc4;
    public static final int tvPhoneLength = 0x7f0a0bc5;
    public static final int tvPhonePasswordLabel = 0x7f0a0bc6;
    public static final int tvResendCode = 0x7f0a0bc7;
    public static final int tvSavePicture = 0x7f0a0bc8;
    public static final int tvSearch = 0x7f0a0bc9;
    public static final int tvSpace = 0x7f0a0bca;
    public static final int tvTip = 0x7f0a0bcb;
    public static final int tvTitle = 0x7f0a0bcc;
    public static final int tvWhatApp = 0x7f0a0bcd;
    public static final int tvYes = 0x7f0a0bce;
    public static final int tv__fan_come = 0x7f0a0bcf;
    public static final int tv_a_point = 0x7f0a0bd0;
    public static final int tv_about = 0x7f0a0bd1;
    public static final int tv_account_name = 0x7f0a0bd2;
    public static final int tv_account_security = 0x7f0a0bd3;
    public static final int tv_ad = 0x7f0a0bd7;
    public static final int tv_adcoins_tab = 0x7f0a0bd8;
    public static final int tv_add = 0x7f0a0bd9;
    public static final int tv_add_bg = 0x7f0a0bda;
    public static final int tv_add_gift = 0x7f0a0bdb;
    public static final int tv_add_post = 0x7f0a0bdc;
    public static final int tv_add_songs = 0x7f0a0bdd;
    public static final int tv_additional_settings = 0x7f0a0bde;
    public static final int tv_admin_desc = 0x7f0a0bdf;
    public static final int tv_admin_option = 0x7f0a0be0;
    public static final int tv_admin_title = 0x7f0a0be1;
    public static final int tv_age = 0x7f0a0be2;
    public static final int tv_all = 0x7f0a0be4;
    public static final int tv_allow = 0x7f0a0be5;
    public static final int tv_answer = 0x7f0a0be6;
    public static final int tv_answer_title = 0x7f0a0be7;
    public static final int tv_appRate = 0x7f0a0be8;
    public static final int tv_appeal = 0x7f0a0be9;
    public static final int tv_apply = 0x7f0a0bea;
    public static final int tv_apply_now = 0x7f0a0beb;
    public static final int tv_area_code = 0x7f0a0bec;
    public static final int tv_areyoursure_del_account = 0x7f0a0bed;
    public static final int tv_areyoursure_del_account_tip = 0x7f0a0bee;
    public static final int tv_artist_name = 0x7f0a0bef;
    public static final int tv_artist_page = 0x7f0a0bf0;
    public static final int tv_associateHead = 0x7f0a0bf1;
    public static final int tv_at_content = 0x7f0a0bf2;
    public static final int tv_at_message = 0x7f0a0bf3;
    public static final int tv_audio = 0x7f0a0bf4;
    public static final int tv_auth_desc = 0x7f0a0bf5;
    public static final int tv_author_name = 0x7f0a0bf6;
    public static final int tv_avatar = 0x7f0a0bf7;
    public static final int tv_avatar_frame = 0x7f0a0bf8;
    public static final int tv_b_count = 0x7f0a0bf9;
    public static final int tv_b_point = 0x7f0a0bfa;
    public static final int tv_back = 0x7f0a0bfb;
    public static final int tv_back_live = 0x7f0a0bfc;
    public static final int tv_back_to_centre = 0x7f0a0bfd;
    public static final int tv_balance = 0x7f0a0bfe;
    public static final int tv_ban_msg = 0x7f0a0bff;
    public static final int tv_ban_time = 0x7f0a0c00;
    public static final int tv_ban_tips = 0x7f0a0c01;
    public static final int tv_bcoin = 0x7f0a0c03;
    public static final int tv_bcoins = 0x7f0a0c04;
    public static final int tv_bcoins_num = 0x7f0a0c05;
    public static final int tv_bcoins_num_audience = 0x7f0a0c06;
    public static final int tv_bcoins_num_host = 0x7f0a0c07;
    public static final int tv_bcoins_value = 0x7f0a0c08;
    public static final int tv_beauty = 0x7f0a0c09;
    public static final int tv_become = 0x7f0a0c0a;
    public static final int tv_black = 0x7f0a0c0b;
    public static final int tv_black_desc = 0x7f0a0c0c;
    public static final int tv_black_title = 0x7f0a0c0d;
    public static final int tv_block = 0x7f0a0c0e;
    public static final int tv_block_option = 0x7f0a0c0f;
    public static final int tv_board = 0x7f0a0c10;
    public static final int tv_boom_id = 0x7f0a0c11;
    public static final int tv_bstarts_value = 0x7f0a0c13;
    public static final int tv_btn_main = 0x7f0a0c14;
    public static final int tv_btn_second = 0x7f0a0c15;
    public static final int tv_bubble = 0x7f0a0c16;
    public static final int tv_camera = 0x7f0a0c17;
    public static final int tv_cancel = 0x7f0a0c18;
    public static final int tv_change_country = 0x7f0a0c19;
    public static final int tv_change_pwd = 0x7f0a0c1a;
    public static final int tv_chat = 0x7f0a0c1b;
    public static final int tv_chat_bubble = 0x7f0a0c1c;
    public static final int tv_check = 0x7f0a0c1d;
    public static final int tv_check_more = 0x7f0a0c1e;
    public static final int tv_choose_templates = 0x7f0a0c1f;
    public static final int tv_claim = 0x7f0a0c20;
    public static final int tv_white = 2131365411;
    public static final int tv_wish_people = 2131365412;
    public static final int tv_wish_value = 2131365413;
    public static final int tv_with_phone = 2131365414;
    public static final int tv_won = 2131365415;
    public static final int tv_yes = 2131365416;
    public static final int tv_you_send = 2131365417;
    public static final int tvmb1 = 2131365418;
    public static final int tvmb2 = 2131365419;
    public static final int two = 2131365456;
    public static final int tx_room_video_view = 2131365457;
    public static final int tx_video_view = 2131365458;
    public static final int txtAboutDesc = 2131365459;
    public static final int txtAboutValue = 2131365460;
    public static final int txtAlbumName = 2131365461;
    public static final int txtAlsoLikeDesc = 2131365462;
    public static final int txtArtistName = 2131365463;
    public static final int txtBack = 2131365464;
    public static final int txtBeta = 2131365465;
    public static final int txtBuzz = 2131365466;
    public static final int txtCN = 2131365467;
    public static final int txtCacheManagerment = 2131365468;
    public static final int txtChatContent = 2131365469;
    public static final int txtChatCount = 2131365470;
    public static final int txtCoins = 2131365471;
    public static final int txtCount = 2131365472;
    public static final int txtCount2 = 2131365473;
    public static final int txtCurrenHomeDisplayModeValue = 2131365474;
    public static final int txtCurrentApiValue = 2131365475;
    public static final int txtCurrnInputSize = 2131365476;
    public static final int txtCurrnInputSize2 = 2131365477;
    public static final int txtDebug = 2131365478;
    public static final int txtDesc = 2131365479;
    public static final int txtDeviceId = 2131365480;
    public static final int txtDeviceModelValue = 2131365481;
    public static final int txtDone = 2131365482;
    public static final int txtDownloadTag = 2131365483;
    public static final int txtErrorDesc = 2131365484;
    public static final int txtEvlUploadThreshold = 2131365485;
    public static final int txtFcmLabel = 2131365486;
    public static final int txtFcmToken = 2131365487;
    public static final int txtFives = 2131365488;
    public static final int txtFollow = 2131365489;
    public static final int txtGaidLabel = 2131365490;
    public static final int txtGaidValue = 2131365491;
    public static final int txtHz = 2131365492;
    public static final int txtImeiValue = 2131365493;
    public static final int txtImsiValue = 2131365494;
    public static final int txtInviteFriendsBg = 2131365495;
    public static final int txtItemType = 2131365496;
    public static final int txtItemValue = 2131365497;
    public static final int txtLanguage = 2131365498;
    public static final int txtLib = 2131365499;
    public static final int txtLike = 2131365500;
    public static final int txtMd5DeviceCode = 2131365501;
    public static final int txtMusic = 2131365502;
    public static final int txtName = 2131365503;
    public static final int txtNameLabel = 2131365504;
    public static final int txtNoResult = 2131365505;
    public static final int txtOne = 2131365506;
    public static final int txtPcc = 2131365507;
    public static final int txtPlayNext = 2131365508;
    public static final int txtPlaylistTitle = 2131365509;
    public static final int txtPre = 2131365510;
    public static final int txtProgress = 2131365511;
    public static final int txtRelease = 2131365512;
    public static final int txtSchedule = 2131365513;
    public static final int txtSeek = 2131365514;
    public static final int txtShareType = 2131365515;
    public static final int txtSingName = 2131365516;
    public static final int txtSkinName = 2131365517;
    public static final int txtSkinSize = 2131365518;
    public static final int txtSongName = 2131365519;
    public static final int txtStaticAddrValue = 2131365520;
    public static final int txtThree = 2131365521;
    public static final int txtTime = 2131365522;
    public static final int txtTitle = 2131365523;
    public static final int txtTrending = 2131365524;
    public static final int txtTwenty = 2131365525;
    public static final int txtUsername = 2131365526;
    public static final int txt_code_overtime_tips = 2131365527;
    public static final int txt_gridview_item = 2131365528;
    public static final int txt_preset = 2131365529;
    public static final int txt_recent_user = 2131365530;
    public static final int txt_user_name = 2131365531;
    public static final int type = 2131365532;
    public static final int type_img = 2131365533;
    public static final int types = 2131365534;
    public static final int under = 2131365537;
    public static final int update_checkbox = 2131365542;
    public static final int update_title = 2131365543;
    public static final int upper = 2131365544;
    public static final int url = 2131365545;
    public static final int url_layout = 2131365546;
    public static final int user_avatar = 2131365548;
    public static final int user_avatar_biv = 2131365549;
    public static final int user_bio = 2131365550;
    public static final int user_bio_value = 2131365551;
    public static final int user_country = 2131365552;
    public static final int user_country_value = 2131365553;
    public static final int user_gender = 2131365554;
    public static final int user_gender_value = 2131365555;
    public static final int user_header = 2131365556;
    public static final int user_id = 2131365557;
    public static final int user_img = 2131365558;
    public static final int user_info = 2131365559;
    public static final int user_name = 2131365560;
    public static final int user_name_layout = 2131365561;
    public static final int uwnc_root = 2131365567;
    public static final int vLine = 2131365568;
    public static final int v_anchorView_network_error = 2131365569;
    public static final int v_anim_downloading = 2131365570;
    public static final int v_bg = 2131365571;
    public static final int v_bg_cover = 2131365572;
    public static final int v_bg_top = 2131365573;
    public static final int v_black_layer = 2131365574;
    public static final int v_bottom = 2131365575;
    public static final int v_bottom_gradient = 2131365576;
    public static final int v_center = 2131365578;
    public static final int v_clock = 2131365579;
    public static final int v_content_center = 2131365580;
    public static final int v_current_milestone = 2131365581;
    public static final int v_d_line = 2131365582;
    public static final int v_discount_bcount_line = 2131365583;
    public static final int v_divide_line = 2131365584;
    public static final int v_divider = 2131365585;
    public static final int v_divider_one = 2131365587;
    public static final int v_divider_there = 2131365589;
    public static final int v_divider_two = 2131365590;
    public static final int v_gear_bg = 2131365592;
    public static final int v_gift_top = 2131365593;
    public static final int v_guide_first_line = 2131365594;
    public static final int v_guide_first_one = 2131365595;
    public static final int v_guide_first_star = 2131365596;
    public static final int v_guide_first_three = 2131365597;
    public static final int v_guide_first_two = 2131365598;
    public static final int v_guide_rv_message_bg = 2131365599;
    public static final int v_guide_second_five = 2131365600;
    public static final int v_guide_second_line = 2131365601;
    public static final int v_guide_second_one = 2131365602;
    public static final int v_guide_second_star = 2131365603;
    public static final int v_guide_star = 2131365604;
    public static final int v_head_bottom_gradient = 2131365605;
    public static final int v_head_stroke = 2131365606;
    public static final int v_head_top_gradient = 2131365607;
    public static final int v_host_divider = 2131365608;
    public static final int v_indicator = 2131365609;
    public static final int v_light_point = 2131365610;
    public static final int v_line = 2131365611;
    public static final int v_line_1 = 2131365612;
    public static final int v_line_2 = 2131365613;
    public static final int v_line_3 = 2131365614;
    public static final int v_no_recent_icon = 2131365615;
    public static final int v_progress = 2131365618;
    public static final int v_progress_buffer = 2131365619;
    public static final int v_progress_divider = 2131365620;
    public static final int v_pwd_tip = 2131365621;
    public static final int v_remaining_time_bg = 2131365622;
    public static final int v_repwd_tip = 2131365623;
    public static final int v_right_space = 2131365624;
    public static final int v_root_adcoins = 2131365625;
    public static final int v_round_image_view_center = 2131365626;
    public static final int v_search_bg = 2131365627;
    public static final int v_select_seat = 2131365628;
    public static final int v_selected_circle_bg = 2131365629;
    public static final int v_status_bar = 2131365630;
    public static final int v_tip = 2131365632;
    public static final int v_top = 2131365634;
    public static final int v_top_bg = 2131365635;
    public static final int v_total_progress = 2131365636;
    public static final int v_user_cover_bg = 2131365637;
    public static final int v_video_space = 2131365638;
    public static final int verify_img = 2131365641;
    public static final int verify_tx = 2131365642;
    public static final int vertical = 2131365644;
    public static final int vg_behavior = 2131365646;
    public static final int vg_content = 2131365647;
    public static final int video_black_layer = 2131365648;
    public static final int video_group = 2131365650;
    public static final int viewAlpha = 2131365653;
    public static final int viewGroup = 2131365655;
    public static final int viewLine = 2131365656;
    public static final int viewMultiWindow = 2131365657;
    public static final int viewpagerEmojiShareChat = 2131365694;
    public static final int viewPager = 2131365658;
    public static final int viewTop = 2131365660;
    public static final int view_bg = 2131365661;
    public static final int view_buoy_operation = 2131365662;
    public static final int view_eq_parent = 2131365664;
    public static final int view_gift_first = 2131365666;
    public static final int view_gift_second = 2131365667;
    public static final int view_gift_to_mic = 2131365668;
    public static final int view_global = 2131365669;
    public static final int view_half_bg = 2131365670;
    public static final int view_left = 2131365671;
    public static final int view_level_upgrade = 2131365672;
    public static final int view_line_left = 2131365673;
    public static final int view_line_right = 2131365674;
    public static final int view_lucky_gift_screen = 2131365675;
    public static final int view_pager = 2131365677;
    public static final int view_person = 2131365678;
    public static final int view_rank_bg = 2131365679;
    public static final int view_right = 2131365680;
    public static final int view_show_gift = 2131365681;
    public static final int view_stock = 2131365682;
    public static final int view_top = 2131365683;
    public static final int view_visualizer_parent = 2131365689;
    public static final int view_wish_gift = 2131365690;
    public static final int viewpage_eq = 2131365691;
    public static final int viewpager = 2131365692;
    public static final int viewpagerEmoji = 2131365693;
    public static final int vip_header_view = 2131365695;
    public static final int vip_type = 2131365696;
    public static final int vp = 2131365699;
    public static final int vp_fragment = 2131365701;
    public static final int vp_fragment_item = 2131365702;
    public static final int vp_live_type = 2131365703;
    public static final int vp_room = 2131365705;
    public static final int vp_step = 2131365706;
    public static final int vs_color_picker = 2131365708;
    public static final int vs_item_game = 2131365709;
    public static final int vs_item_normal = 2131365710;
    public static final int vs_live_min_play = 2131365711;
    public static final int vs_no_result = 2131365712;
    public static final int vs_phone_permission = 2131365713;
    public static final int vs_reward_first_guide = 2131365714;
    public static final int vs_reward_first_time_expired = 2131365715;
    public static final int vs_reward_remaining_time = 2131365716;
    public static final int vs_reward_second_guide = 2131365717;
    public static final int vs_reward_second_time_expired = 2131365718;
    public static final int vs_reward_three_guide = 2131365719;
    public static final int watch_ads = 2131365720;
    public static final int wave_view = 2131365721;
    public static final int wb_lantaren_game = 2131365722;
    public static final int webView = 2131365723;
    public static final int web_container = 2131365725;
    public static final int web_more_layout = 2131365726;
    public static final int webview_title = 2131365727;
    public static final int wheelview_container = 2131365729;
    public static final int widget_bg_img = 2131365731;
    public static final int widget_change_bg = 2131365732;
    public static final int widget_top_layout = 2131365733;
    public static final int worm = 2131365738;
    public static final int wv_living_bg = 2131365743;
    public static final int wv_seat_background = 2131365744;
    public static final int year = 2131365747;
    public static final int yes_btn = 2131365748;
    private id() {
    }
  }

  public static final class integer {
    public static final int animation_default_duration = 2131427330;
    private integer() {
    }
  }

  public static final class layout {
    public static final int about_layout = 2131558428;
    public static final int account_security = 2131558429;
    public static final int account_security_binding_failure_dialog = 2131558430;
    public static final int account_security_binding_tip_dialog = 2131558431;
    public static final int account_security_change_bound_account_dialog = 2131558432;
    public static final int account_security_item = 2131558433;
    public static final int account_security_unbind_confirm_dialog = 2131558434;
    public static final int activity_about = 2131558436;
    public static final int activity_and_terms_privacy = 2131558439;
    public static final int activity_answer_question_to_reset_password = 2131558440;
    public static final int activity_audio_effect = 2131558441;
    public static final int activity_become_host = 2131558442;
    public static final int activity_bind_email = 2131558443;
    public static final int activity_bind_phone = 2131558444;
    public static final int activity_boom_live = 2131558445;
    public static final int activity_buzz_img_preview = 2131558446;
    public static final int activity_change_password = 2131558447;
    public static final int activity_common_webview = 2131558448;
    public static final int activity_complete_profile = 2131558449;
    public static final int activity_country_select = 2131558450;
    public static final int activity_create_room = 2131558451;
    public static final int activity_cropper = 2131558452;
    public static final int activity_diagnosis = 2131558453;
    public static final int activity_edit = 2131558455;
    public static final int activity_empty_layout = 2131558456;
    public static final int activity_feedback = 2131558457;
    public static final int activity_get_freebies = 2131558459;
    public static final int activity_gif_image_preview = 2131558460;
    public static final int activity_gift = 2131558461;
    public static final int activity_gift_profile = 2131558462;
    public static final int activity_host_quizzes = 2131558463;
    public static final int activity_image_crop = 2131558464;
    public static final int activity_image_grid = 2131558465;
    public static final int activity_image_preview = 2131558466;
    public static final int activity_invitation_code_layout = 2131558467;
    public static final int activity_invite = 2131558468;
    public static final int activity_like_list = 2131558469;
    public static final int activity_live_add_songs = 2131558470;
    public static final int activity_live_end = 2131558471;
    public static final int activity_live_game_hall = 2131558472;
    public static final int activity_live_game_webview = 2131558473;
    public static final int activity_live_log = 2131558474;
    public static final int activity_live_playlist_details = 2131558475;
    public static final int activity_live_room_setting = 2131558476;
    public static final int activity_live_search_songs = 2131558477;
    public static final int activity_lock_recommend_screen = 2131558479;
    public static final int activity_lock_screen = 2131558480;
    public static final int activity_mall_home_web = 2131558481;
    public static final int activity_message_obrerel = 2131558482;
    public static final int activity_message_chat_detail = 2131558483;
    public static final int activity_message_comments = 2131558484;
    public static final int activity_message_followers = 2131558485;
    public static final int activity_message_likes = 2131558486;
    public static final int activity_message_main = 2131558487;
    public static final int activity_message_mentions = 2131558488;
    public static final int activity_modify_fan_club = 2131558489;
    public static final int activity_online_change_cover_new = 2131558490;
    public static final int activity_quiz = 2131558491;
    public static final int activity_requst_log = 2131558492;
    public static final int activity_requst_log_detail = 2131558493;
    public static final int activity_room = 2131558494;
    public static final int activity_search_user = 2131558495;
    public static final int activity_set_new_password = 2131558496;
    public static final int activity_settting = 2131558497;
    public static final int activity_share_chat_send = 2131558498;
    public static final int activity_skin_color_list = 2131558499;
    public static final int activity_skin_detail = 2131558500;
    public static final int activity_skin_image = 2131558501;
    public static final int activity_skin_main = 2131558502;
    public static final int activity_skin_setting = 2131558503;
    public static final int activity_speed = 2131558504;
    public static final int activity_test_bpc = 2131558505;
    public static final int activity_test_cks = 2131558506;
    public static final int activity_time_picker = 2131558507;
    public static final int activity_timer = 2131558508;
    public static final int activity_tv_login = 2131558509;
    public static final int activity_web_common_buzz = 2131558510;
    public static final int activity_web_view_download = 2131558511;
    public static final int ad_draw_dialog_layout = 2131558512;
    public static final int adapter_camera_item = 2131558513;
    public static final int adapter_folder_list_item = 2131558514;
    public static final int adapter_image_list_item = 2131558515;
    public static final int api_url_switch = 2131558516;
    public static final int associate_search_head = 2131558517;
    public static final int associate_search_item = 2131558518;
    public static final int audio_setting_layout = 2131558519;
    public static final int boom_widget_layout = 2131558520;
    public static final int boomclub_child_layout = 2131558521;
    public static final int bottom_edit = 2131558522;
    public static final int cache_management_layout = 2131558526;
    public static final int change_api_layout = 2131558527;
    public static final int change_cache_model = 2131558528;
    public static final int change_evl_upload_threshold = 2131558529;
    public static final int claim_fortune_dialog = 2131558530;
    public static final int common_title_back_image_layout = 2131558536;
    public static final int common_title_back_layout = 2131558537;
    public static final int common_title_back_layout_2024 = 2131558538;
    public static final int common_title_back_mall = 2131558539;
    public static final int common_title_done_layout = 2131558540;
    public static final int common_title_done_text_layout = 2131558541;
    public static final int common_title_eq_main = 2131558542;
    public static final int common_title_layout = 2131558543;
    public static final int common_title_pk_start = 2131558544;
    public static final int common_title_send_layout = 2131558545;
    public static final int common_title_skin_layout = 2131558546;
    public static final int common_web_view_title_back_layout = 2131558547;
    public static final int crossfade_seekbar = 2131558548;
    public static final int custom_profile_header_view = 2131558550;
    public static final int delete_account = 2131558551;
    public static final int delete_account_confirm_dialog = 2131558552;
    public static final int delete_account_confirm_pwd = 2131558553;
    public static final int delete_image_confirm_dialog = 2131558554;
    public static final int diagnosis_title_back_layout = 2131558570;
    public static final int dialog_age_picker_layout = 2131558571;
    public static final int dialog_audience_fans_club_detail = 2131558572;
    public static final int dialog_blur_black_bg_layout = 2131558573;
    public static final int dialog_boomclub = 2131558574;
    public static final int dialog_bottom_sheet_loading_view = 2131558575;
    public static final int dialog_category_select_layout = 2131558576;
    public static final int dialog_chat = 2131558577;
    public static final int dialog_chat_with_other_layout = 2131558578;
    public static final int dialog_comment_share_layout = 2131558579;
    public static final int dialog_common_first_login = 2131558580;
    public static final int dialog_common_layout = 2131558581;
    public static final int dialog_common_waiting = 2131558582;
    public static final int dialog_create_playlist_inputname_layout = 2131558583;
    public static final int dialog_daily_layout = 2131558584;
    public static final int dialog_date_picker_layout = 2131558585;
    public static final int dialog_fans_club = 2131558586;
    public static final int dialog_fans_club_privileges = 2131558587;
    public static final int dialog_first_recharge_get_reward = 2131558588;
    public static final int dialog_fragment_cpid_vip_guide_play_download = 2131558589;
    public static final int dialog_fragment_vip_guide_common = 2131558590;
    public static final int dialog_fragment_vip_guide_expired = 2131558591;
    public static final int dialog_fragment_vip_guide_interstitial = 2131558592;
    public static final int dialog_fragment_vip_guide_play_download = 2131558593;
    public static final int dialog_fragment_vip_guide_sub_success = 2131558594;
    public static final int dialog_free_entrance_or_expired = 2131558595;
    public static final int dialog_game_add_shortcut = 2131558596;
    public static final int dialog_game_add_shortcut_l = 2131558597;
    public static final int dialog_game_exit = 2131558598;
    public static final int dialog_game_exit_l = 2131558599;
    public static final int dialog_gift_item = 2131558600;
    public static final int dialog_guide_find_password = 2131558601;
    public static final int dialog_host_fans_club_detail = 2131558602;
    public static final int dialog_input_gift_count = 2131558603;
    public static final int dialog_invite = 2131558604;
    public static final int dialog_item_viewpager_album_artist_share = 2131558605;
    public static final int dialog_item_viewpager_artist_share = 2131558606;
    public static final int dialog_item_viewpager_badge_share = 2131558607;
    public static final int dialog_item_viewpager_default_share = 2131558608;
    public static final int dialog_job_picker_layout = 2131558609;
    public static final int dialog_live_agency_invite = 2131558610;
    public static final int dialog_live_audience_list = 2131558611;
    public static final int dialog_live_audience_playing = 2131558612;
    public static final int dialog_live_beauty_panel = 2131558613;
    public static final int dialog_live_become_noble = 2131558614;
    public static final int dialog_live_board = 2131558615;
    public static final int dialog_live_common_confirm = 2131558616;
    public static final int dialog_live_common_tips = 2131558617;
    public static final int dialog_live_end_pk = 2131558618;
    public static final int dialog_live_game_hall = 2131558619;
    public static final int dialog_live_game_list = 2131558620;
    public static final int dialog_live_get_gift_dialog = 2131558621;
    public static final int dialog_live_guide_join_fans_club = 2131558622;
    public static final int dialog_live_h5_game = 2131558623;
    public static final int dialog_live_host_close = 2131558624;
    public static final int dialog_live_host_gift_wish = 2131558625;
    public static final int dialog_live_host_wish_custom_count = 2131558626;
    public static final int dialog_live_input_room_password = 2131558627;
    public static final int dialog_live_invitation = 2131558628;
    public static final int dialog_live_management = 2131558629;
    public static final int dialog_live_more_option = 2131558630;
    public static final int dialog_live_more_option_item = 2131558631;
    public static final int dialog_live_mystery_gift_record = 2131558632;
    public static final int dialog_live_network = 2131558633;
    public static final int dialog_live_package_open = 2131558634;
    public static final int dialog_live_pay_fail = 2131558635;
    public static final int dialog_live_queue = 2131558636;
    public static final int dialog_live_quit_fan_club = 2131558637;
    public static final int dialog_live_quiz_exit = 2131558638;
    public static final int dialog_live_quiz_passed = 2131558639;
    public static final int dialog_live_quiz_re_answer = 2131558640;
    public static final int dialog_live_recharge_native = 2131558641;
    public static final int dialog_live_recharge_success = 2131558642;
    public static final int dialog_live_reenter = 2131558643;
    public static final int dialog_live_report = 2131558644;
    public static final int dialog_live_room_net_work_hint = 2131558645;
    public static final int dialog_live_seat_type = 2131558646;
    public static final int dialog_live_send_gift = 2131558647;
    public static final int dialog_live_set_admin_and_block = 2131558648;
    public static final int dialog_live_set_room_passcode = 2131558649;
    public static final int dialog_live_setting = 2131558650;
    public static final int dialog_live_user_info_card = 2131558651;
    public static final int dialog_live_video_ban = 2131558652;
    public static final int dialog_live_video_quality_item = 2131558653;
    public static final int dialog_live_video_quality_layout = 2131558654;
    public static final int dialog_live_video_tools_item = 2131558655;
    public static final int dialog_live_video_tools_layout = 2131558656;
    public static final int dialog_live_viewer_close = 2131558657;
    public static final int dialog_live_watch_host_gift_wish = 2131558658;
    public static final int dialog_live_webview = 2131558659;
    public static final int dialog_live_webview_activity = 2131558660;
    public static final int dialog_live_webview_buoy_operation = 2131558661;
    public static final int dialog_live_webview_desc = 2131558662;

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
