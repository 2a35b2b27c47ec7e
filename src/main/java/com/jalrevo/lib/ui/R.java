package com.jalrevo.lib.ui;

public final class R {

    public static final class anim {
        public static final int ui_anim_bottom_in = 2130772075;
        public static final int ui_anim_bottom_out = 2130772076;

        private anim() {
        }
    }

    public static final class array {
        public static final int pp_branch_integer_array = 2130903076;
        public static final int pp_branch_string_array = 2130903077;
        public static final int pp_lunar_first_of_month = 2130903078;
        public static final int pp_lunar_str = 2130903079;
        public static final int pp_month_string_array = 2130903080;
        public static final int pp_solar_festival = 2130903081;
        public static final int pp_solar_term = 2130903082;
        public static final int pp_special_festivals = 2130903083;
        public static final int pp_tradition_festival = 2130903084;
        public static final int pp_trunk_integer_array = 2130903085;
        public static final int pp_trunk_string_array = 2130903086;
        public static final int pp_week_string_array = 2130903087;
        public static final int pp_year_view_week_string_array = 2130903088;

        private array() {
        }
    }

    public static final class attr {
        public static final int PickerView_text_color = 2130968582;
        public static final int PickerView_text_out_color = 2130968583;
        public static final int PickerView_text_size = 2130968584;
        public static final int adjustHeightOffset = 2130968633;
        public static final int am_edit_btn_text = 2130968647;
        public static final int am_edit_enable = 2130968648;
        public static final int am_edit_hint = 2130968649;
        public static final int am_edit_hint_text_size = 2130968650;
        public static final int am_edit_show_button = 2130968651;
        public static final int am_edit_show_currency = 2130968652;
        public static final int am_edit_show_error_text = 2130968653;
        public static final int am_edit_show_lock = 2130968654;
        public static final int am_edit_show_title = 2130968655;
        public static final int am_edit_text_size = 2130968656;
        public static final int am_edit_title = 2130968657;
        public static final int am_edit_title_focus_color = 2130968658;
        public static final int am_edit_title_normal_color = 2130968659;
        public static final int am_edit_vertical_margin = 2130968660;
        public static final int autoAdjustHeightAtBottomView = 2130968677;
        public static final int autoSizeText = 2130968686;
        public static final int calendar_content_view_id = 2130968851;
        public static final int calendar_height = 2130968852;
        public static final int calendar_match_parent = 2130968853;
        public static final int calendar_padding = 2130968854;
        public static final int calendar_padding_left = 2130968855;
        public static final int calendar_padding_right = 2130968856;
        public static final int calendar_show_mode = 2130968857;
        public static final int current_day_lunar_text_color = 2130969095;
        public static final int current_day_text_color = 2130969096;
        public static final int current_month_lunar_text_color = 2130969097;
        public static final int current_month_text_color = 2130969098;
        public static final int day_text_size = 2130969114;
        public static final int default_status = 2130969122;
        public static final int dialog_message_text_color = 2130969133;
        public static final int dialog_message_text_size = 2130969134;
        public static final int dialog_negative_button_bg = 2130969135;
        public static final int dialog_negative_button_text_color = 2130969136;
        public static final int dialog_positive_button_bg = 2130969137;
        public static final int dialog_positive_button_text_color = 2130969138;
        public static final int dialog_title_text_size = 2130969139;
        public static final int disableChildHorizontalScroll = 2130969141;
        public static final int end = 2130969201;
        public static final int form_bottom_text = 2130969351;
        public static final int form_country_code_text = 2130969352;
        public static final int form_edit_enable = 2130969353;
        public static final int form_edit_focusable = 2130969354;
        public static final int form_edit_input_type = 2130969355;
        public static final int form_edit_max_length = 2130969356;
        public static final int form_hide_text = 2130969357;
        public static final int form_icon_edit_left = 2130969358;
        public static final int form_icon_edit_right = 2130969359;
        public static final int form_label_text = 2130969360;
        public static final int form_layout_background = 2130969361;
        public static final int gesture_mode = 2130969427;
        public static final int hide_day = 2130969459;
        public static final int hide_month = 2130969460;
        public static final int hide_year = 2130969461;
        public static final int isPermanent = 2130969750;
        public static final int layout_align = 2130969797;
        public static final int layout_isConsecutive = 2130969870;
        public static final int layout_isNestedScroll = 2130969871;
        public static final int layout_isSink = 2130969872;
        public static final int layout_isSticky = 2130969873;
        public static final int layout_isTriggerScroll = 2130969874;
        public static final int layout_scrollChild = 2130969893;
        public static final int loading_color = 2130969939;
        public static final int loading_size = 2130969940;
        public static final int lunar_text_size = 2130969968;
        public static final int max_multi_select_size = 2130970033;
        public static final int max_select_range = 2130970036;
        public static final int max_year = 2130970037;
        public static final int max_year_day = 2130970038;
        public static final int max_year_month = 2130970039;
        public static final int min_select_range = 2130970085;
        public static final int min_year = 2130970086;
        public static final int min_year_day = 2130970087;
        public static final int min_year_month = 2130970088;
        public static final int month_priority_show_week_mode = 2130970096;
        public static final int month_string_id = 2130970097;
        public static final int month_view = 2130970098;
        public static final int month_view_auto_select_day = 2130970099;
        public static final int month_view_scrollable = 2130970100;
        public static final int month_view_show_mode = 2130970101;
        public static final int other_month_lunar_text_color = 2130970191;
        public static final int other_month_text_color = 2130970192;
        public static final int pp_date_picker_background = 2130970241;
        public static final int pp_date_picker_negative_btn_bg = 2130970242;
        public static final int pp_date_picker_negative_text_color = 2130970243;
        public static final int pp_date_picker_positive_btn_bg = 2130970244;
        public static final int pp_date_picker_range_text_color = 2130970245;
        public static final int pp_wheelview_dividerColor = 2130970246;
        public static final int pp_wheelview_dividerWidth = 2130970247;
        public static final int pp_wheelview_gravity = 2130970248;
        public static final int pp_wheelview_lineSpacingMultiplier = 2130970249;
        public static final int pp_wheelview_textColorCenter = 2130970250;
        public static final int pp_wheelview_textColorOut = 2130970251;
        public static final int pp_wheelview_textSize = 2130970252;
        public static final int preview_calendar = 2130970258;
        public static final int rci_cornerRadius = 2130970324;
        public static final int rci_gap = 2130970325;
        public static final int rci_height = 2130970326;
        public static final int rci_selectColor = 2130970327;
        public static final int rci_snap = 2130970328;
        public static final int rci_strokeColor = 2130970329;
        public static final int rci_strokeWidth = 2130970330;
        public static final int rci_unselectColor = 2130970331;
        public static final int rci_width = 2130970332;
        public static final int scheme_lunar_text_color = 2130970399;
        public static final int scheme_month_text_color = 2130970400;
        public static final int scheme_text = 2130970401;
        public static final int scheme_text_color = 2130970402;
        public static final int scheme_theme_color = 2130970403;
        public static final int select_mode = 2130970420;
        public static final int selected_lunar_text_color = 2130970426;
        public static final int selected_text_color = 2130970427;
        public static final int selected_theme_color = 2130970428;
        public static final int selection = 2130970429;
        public static final int start = 2130970643;
        public static final int stickyOffset = 2130970667;
        public static final int title_bar_back_icon = 2130970878;
        public static final int title_bar_background = 2130970880;
        public static final int title_bar_left_icon = 2130970882;
        public static final int title_bar_right_icon_1 = 2130970884;
        public static final int title_bar_right_icon_2 = 2130970885;
        public static final int title_bar_right_text = 2130970886;
        public static final int title_bar_second_title = 2130970887;
        public static final int title_bar_show_right_1_iv = 2130970888;
        public static final int title_bar_show_right_2_iv = 2130970889;
        public static final int title_bar_show_right_text_arrow_down = 2130970890;
        public static final int title_bar_title = 2130970891;
        public static final int title_bar_title_color = 2130970892;
        public static final int vertical_month_item_layout_id = 2130970990;
        public static final int week_background = 2130971023;
        public static final int week_bar_height = 2130971024;
        public static final int week_bar_view = 2130971025;
        public static final int week_line_background = 2130971026;
        public static final int week_line_margin = 2130971027;
        public static final int week_line_show = 2130971028;
        public static final int week_start_with = 2130971029;
        public static final int week_string_id = 2130971030;
        public static final int week_text_color = 2130971031;
        public static final int week_text_size = 2130971032;
        public static final int week_view = 2130971033;
        public static final int week_view_scrollable = 2130971034;
        public static final int year_view = 2130971053;
        public static final int year_view_background = 2130971054;
        public static final int year_view_current_day_text_color = 2130971055;
        public static final int year_view_day_text_color = 2130971056;
        public static final int year_view_day_text_size = 2130971057;
        public static final int year_view_month_height = 2130971058;
        public static final int year_view_month_padding_bottom = 2130971059;
        public static final int year_view_month_padding_left = 2130971060;
        public static final int year_view_month_padding_right = 2130971061;
        public static final int year_view_month_padding_top = 2130971062;
        public static final int year_view_month_text_color = 2130971063;
        public static final int year_view_month_text_size = 2130971064;
        public static final int year_view_padding = 2130971065;
        public static final int year_view_padding_left = 2130971066;
        public static final int year_view_padding_right = 2130971067;
        public static final int year_view_scheme_color = 2130971068;
        public static final int year_view_scrollable = 2130971069;
        public static final int year_view_select_text_color = 2130971070;
        public static final int year_view_show = 2130971071;
        public static final int year_view_week_height = 2130971072;
        public static final int year_view_week_text_color = 2130971073;
        public static final int year_view_week_text_size = 2130971074;

        private attr() {
        }
    }

    public static final class color {
        public static final int lib_ui_button_white_text_color = 2131100357;
        public static final int lib_ui_date_picker_range_text_color = 2131100358;
        public static final int lib_ui_date_picker_tab_text_color = 2131100359;
        public static final int lib_ui_secondary_button_text_color = 2131100360;
        public static final int ppColorActivityMask = 2131101017;
        public static final int ppColorAssisBackground = 2131101018;
        public static final int ppColorAssist = 2131101019;
        public static final int ppColorBackgroundDark = 2131101020;
        public static final int ppColorBackgroundLight = 2131101021;
        public static final int ppColorButtonTextWhite = 2131101022;
        public static final int ppColorButtonTextWhiteDisable = 2131101023;
        public static final int ppColorDisabled = 2131101024;
        public static final int ppColorDividerLine = 2131101025;
        public static final int ppColorDividerLineDark = 2131101026;
        public static final int ppColorError = 2131101027;
        public static final int ppColorErrorBackground = 2131101028;
        public static final int ppColorFlexiAssist = 2131101029;
        public static final int ppColorFlexiCashAssist = 2131101030;
        public static final int ppColorFlexiCashDisabled = 2131101031;
        public static final int ppColorFlexiCashPrimary = 2131101032;
        public static final int ppColorFlexiCashSecondary = 2131101033;
        public static final int ppColorFlexiDisabled = 2131101034;
        public static final int ppColorFlexiPrimary = 2131101035;
        public static final int ppColorFlexiSecondary = 2131101036;
        public static final int ppColorLink = 2131101037;
        public static final int ppColorMask = 2131101038;
        public static final int ppColorPopupWhiteBg = 2131101039;
        public static final int ppColorPrimary = 2131101040;
        public static final int ppColorSecondary = 2131101041;
        public static final int ppColorSuccess = 2131101042;
        public static final int ppColorSuccessBackground = 2131101043;
        public static final int ppColorTextAssist = 2131101044;
        public static final int ppColorTextBase = 2131101045;
        public static final int ppColorTextDisable = 2131101046;
        public static final int ppColorTextNormal = 2131101047;
        public static final int ppColorTextPrimary = 2131101048;
        public static final int ppColorToastMask = 2131101049;
        public static final int ppColorWarning = 2131101050;
        public static final int pp_date_picker_negative_text_color = 2131101051;
        public static final int pp_time_item_color = 2131101052;
        public static final int pp_time_item_out_color = 2131101053;
        public static final int pp_transparent = 2131101054;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ppAmountEditTextSize = 2131166103;
        public static final int ppAmountEditVerticalMargin = 2131166104;
        public static final int ppButtonCornerBigRadius = 2131166105;
        public static final int ppButtonCornerRadius = 2131166106;
        public static final int ppButtonHeight = 2131166107;
        public static final int ppButtonHorizontalPadding = 2131166108;
        public static final int ppButtonLoadingSize = 2131166109;
        public static final int ppButtonMinTextSize = 2131166110;
        public static final int ppButtonMinWidth = 2131166111;
        public static final int ppButtonStepTextSize = 2131166112;
        public static final int ppButtonTextSize = 2131166113;
        public static final int ppButtonVerticalPadding = 2131166114;
        public static final int ppDialogBgCornerRadius = 2131166115;
        public static final int ppDialogButtonHorizontalGap = 2131166116;
        public static final int ppDialogCloseButtonPadding = 2131166117;
        public static final int ppDialogCloseButtonSize = 2131166118;
        public static final int ppDialogHorizontalMargin = 2131166119;
        public static final int ppDialogMessageTextSize = 2131166120;
        public static final int ppDialogTitleTextSize = 2131166121;
        public static final int ppDialogVerticalMargin = 2131166122;
        public static final int ppDialogVerticalMargin2 = 2131166123;
        public static final int ppEditTextCountryHeight = 2131166124;
        public static final int ppEditTextHeight = 2131166125;
        public static final int ppEditTextLabelHeight = 2131166126;
        public static final int ppEditTextLabelWidth = 2131166127;
        public static final int ppEditTextMarginHalfRight = 2131166128;
        public static final int ppEditTextMarginIconLeft = 2131166129;
        public static final int ppEditTextMarginLeft = 2131166130;
        public static final int ppEditTextMarginLeft_12 = 2131166131;
        public static final int ppEditTextMarginRight = 2131166132;
        public static final int ppEditTextMarginRight_48 = 2131166133;
        public static final int ppEditTextMarginTop = 2131166134;
        public static final int ppEditTextMarginTop_1 = 2131166135;
        public static final int ppEditTextMarginTop_10 = 2131166136;
        public static final int ppEditTextMarginTop_12 = 2131166137;
        public static final int ppEditTextMarginTop_14 = 2131166138;
        public static final int ppEditTextMarginTop_18 = 2131166139;
        public static final int ppEditTextMarginTop_2 = 2131166140;
        public static final int ppEditTextMarginTop_20 = 2131166141;
        public static final int ppEditTextMarginTop_3 = 2131166142;
        public static final int ppEditTextMarginTop_4 = 2131166143;
        public static final int ppEditTextMarginTop_8 = 2131166144;
        public static final int ppEditTextSize_12 = 2131166145;
        public static final int ppEditTextSize_16 = 2131166146;
        public static final int ppEditTextSize_18 = 2131166147;
        public static final int ppLargeButtonHeight = 2131166148;
        public static final int ppMediumButtonHeight = 2131166149;
        public static final int ppMiniButtonHeight = 2131166150;
        public static final int ppPhoneBackgroundRadius = 2131166151;
        public static final int ppPickerButtonHeight = 2131166152;
        public static final int ppPickerButtonMarginVertical = 2131166153;
        public static final int ppPickerButtonRadius = 2131166154;
        public static final int ppPickerButtonSolidHeight = 2131166155;
        public static final int ppPickerButtonTextSize = 2131166156;
        public static final int ppPickerButtonWidth = 2131166157;
        public static final int ppPickerCloseSize = 2131166158;
        public static final int ppPickerDialogLrRadius = 2131166159;
        public static final int ppPickerDividerHeight = 2131166160;
        public static final int ppPickerHeight = 2131166161;
        public static final int ppPickerHoursHeight = 2131166162;
        public static final int ppPickerMarginBottom = 2131166163;
        public static final int ppPickerMarginHorizontal = 2131166164;
        public static final int ppPickerMarginTop = 2131166165;
        public static final int ppPickerPaddingBottom = 2131166166;
        public static final int ppPickerPaddingVertical = 2131166167;
        public static final int ppPickerRangeTitleHeight = 2131166168;
        public static final int ppPickerTextSize = 2131166169;
        public static final int ppPickerTitleHeight = 2131166170;
        public static final int ppPickerTitleTextSize = 2131166171;
        public static final int ppPickerWeekdaysMonthHeight = 2131166172;
        public static final int ppSmallButtonHeight = 2131166173;
        public static final int ppTitleBarHorizontalMargin = 2131166174;
        public static final int ppTitleBarHorizontalMargin_8 = 2131166175;
        public static final int ppToastBgCornerRadius = 2131166176;
        public static final int ppToastBgMaxWidth = 2131166177;
        public static final int ppToastBgMinWidth = 2131166178;
        public static final int ppToastHorizontalMargin = 2131166179;
        public static final int ppToastIconSize = 2131166180;
        public static final int ppToastTextSize = 2131166181;
        public static final int ppToastVerticalMargin = 2131166182;
        public static final int ppTopUpDayTitleHeight = 2131166183;
        public static final int ppTopUpMonthHeight = 2131166184;
        public static final int pp_pick_wheel_item_height = 2131166197;
        public static final int pp_pick_wheel_text_size = 2131166198;
        public static final int pp_pickerview_text_size = 2131166199;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int lib_ui_bg_top_corner_15_white = 2131232241;
        public static final int lib_ui_button_bg_corner_flexi_cash_primary = 2131232242;
        public static final int lib_ui_button_bg_corner_flexi_cash_secondary = 2131232243;
        public static final int lib_ui_button_bg_corner_flexi_primary = 2131232244;
        public static final int lib_ui_button_bg_corner_flexi_secondary = 2131232245;
        public static final int lib_ui_button_bg_corner_primary = 2131232246;
        public static final int lib_ui_button_bg_corner_primary_2 = 2131232247;
        public static final int lib_ui_button_bg_corner_primary_3 = 2131232248;
        public static final int lib_ui_button_bg_corner_primary_4 = 2131232249;
        public static final int lib_ui_button_bg_corner_primary_5 = 2131232250;
        public static final int lib_ui_button_bg_corner_secondary = 2131232251;
        public static final int lib_ui_button_bg_corner_secondary_2 = 2131232252;
        public static final int lib_ui_button_bg_corner_secondary_3 = 2131232253;
        public static final int lib_ui_button_bg_stroke_corner_1 = 2131232254;
        public static final int lib_ui_button_bg_stroke_corner_2 = 2131232255;
        public static final int lib_ui_button_bg_stroke_corner_3 = 2131232256;
        public static final int lib_ui_editor_cursor_1 = 2131232257;
        public static final int lib_ui_form_phone_edit_bg = 2131232258;
        public static final int lib_ui_form_phone_edit_bg_focus = 2131232259;
        public static final int lib_ui_icon_circle_close_c0c3c8_20dp = 2131232260;
        public static final int lib_ui_icon_edit_clear_24dp = 2131232261;
        public static final int lib_ui_icon_fail = 2131232262;
        public static final int lib_ui_icon_loading_ffffff_23dp = 2131232263;
        public static final int lib_ui_icon_lock = 2131232264;
        public static final int lib_ui_icon_pending = 2131232265;
        public static final int lib_ui_icon_selected_outline_ffffff_26dp = 2131232266;
        public static final int lib_ui_icon_success = 2131232267;
        public static final int lib_ui_icon_warning = 2131232268;
        public static final int lib_ui_icon_warning_ffffff_26dp = 2131232269;
        public static final int lib_ui_medium_button_bg_corner = 2131232270;
        public static final int lib_ui_negative_btn_bg = 2131232271;
        public static final int lib_ui_picker_tab_indicator = 2131232272;
        public static final int lib_ui_positive_btn_bg = 2131232273;
        public static final int lib_ui_rect_bg_ffffff_corner_tl_tr_24 = 2131232274;
        public static final int lib_ui_rect_corner_12_bg_white = 2131232275;
        public static final int lib_ui_toast_bg_corner = 2131232276;
        public static final int lib_widget_dialog_close = 2131232277;

        private drawable() {
        }
    }

    public static final class font {
        public static final int lib_ui_number_bold = 2131296259;
        public static final int lib_ui_number_normal = 2131296260;
        public static final int lib_ui_palmpay_font_v1_0_0_4 = 2131296261;
        public static final int lib_ui_palmpaynum_bold_ttf = 2131296262;
        public static final int lib_ui_palmpaynum_regular_ttf = 2131296263;

        private font() {
        }
    }

    public static final class id {
        public static final int CENTER = 2131361801;
        public static final int LEFT = 2131361806;
        public static final int RIGHT = 2131361813;
        public static final int bankcode = 2131361972;
        public static final int barrier_left_1 = 2131361982;
        public static final int barrier_left_2 = 2131361983;
        public static final int barrier_right_1 = 2131361985;
        public static final int barrier_right_2 = 2131361986;
        public static final int barrier_right_3 = 2131361987;
        public static final int both_month_week_view = 2131362039;
        public static final int btn_container = 2131362098;
        public static final int button_loading = 2131362129;
        public static final int calendarView = 2131362135;
        public static final int center = 2131362155;
        public static final int current_month_view = 2131362359;
        public static final int default_mode = 2131362381;
        public static final int disabled = 2131362424;
        public static final int edit_amount = 2131362454;
        public static final int et_input = 2131362515;
        public static final int expand = 2131362537;
        public static final int first_day_of_month = 2131362576;
        public static final int fl_container = 2131362595;
        public static final int frameContent = 2131362659;
        public static final int guide_line = 2131362942;
        public static final int item_name = 2131363155;
        public static final int iv_back = 2131363197;
        public static final int iv_big_icon = 2131363210;
        public static final int iv_clear = 2131363221;
        public static final int iv_close = 2131363222;
        public static final int iv_end_icon = 2131363252;
        public static final int iv_icon = 2131363305;
        public static final int iv_left = 2131363316;
        public static final int iv_line = 2131363318;
        public static final int iv_lock = 2131363323;
        public static final int iv_right_1 = 2131363370;
        public static final int iv_right_2 = 2131363371;
        public static final int iv_start_icon = 2131363413;
        public static final int last_select_day = 2131363470;
        public static final int last_select_day_ignore_current = 2131363471;
        public static final int layout_btn_container = 2131363534;
        public static final int layout_phone_edit = 2131363543;
        public static final int left = 2131363549;
        public static final int line = 2131363575;
        public static final int ll_week = 2131363715;
        public static final int loadingAnim = 2131363728;
        public static final int loading_msg = 2131363729;
        public static final int ly_button = 2131363802;
        public static final int ly_range = 2131363803;
        public static final int ly_title = 2131363804;
        public static final int mode_all = 2131363870;
        public static final int mode_fix = 2131363871;
        public static final int mode_only_current = 2131363872;
        public static final int mon = 2131363874;
        public static final int month_container = 2131363877;
        public static final int multi_mode = 2131363908;
        public static final int number = 2131363957;
        public static final int only_month_view = 2131363968;
        public static final int only_week_view = 2131363969;
        public static final int phone = 2131364029;
        public static final int pin = 2131364034;
        public static final int range_mode = 2131364086;
        public static final int right = 2131364202;
        public static final int root_view = 2131364289;
        public static final int rv_month = 2131364311;
        public static final int sat = 2131364327;
        public static final int selectLayout = 2131364419;
        public static final int shrink = 2131364461;
        public static final int single_mode = 2131364466;
        public static final int sun = 2131364564;
        public static final int text = 2131364668;
        public static final int tl_date_picker = 2131364743;
        public static final int toast_icon = 2131364745;
        public static final int tv_action = 2131364820;
        public static final int tv_bottom_message = 2131364882;
        public static final int tv_cancel = 2131364888;
        public static final int tv_confirm = 2131364915;
        public static final int tv_country_code = 2131364934;
        public static final int tv_end = 2131364976;
        public static final int tv_error = 2131364979;
        public static final int tv_error_message = 2131364980;
        public static final int tv_hint = 2131365070;
        public static final int tv_label = 2131365094;
        public static final int tv_message = 2131365133;
        public static final int tv_negative = 2131365166;
        public static final int tv_positive = 2131365223;
        public static final int tv_right = 2131365265;
        public static final int tv_second_title = 2131365285;
        public static final int tv_start = 2131365312;
        public static final int tv_symbol = 2131365329;
        public static final int tv_text = 2131365339;
        public static final int tv_title = 2131365361;
        public static final int tv_to = 2131365363;
        public static final int v_calendar = 2131365577;
        public static final int v_divider = 2131365585;
        public static final int v_divider_end = 2131365586;
        public static final int v_divider_start = 2131365588;
        public static final int v_divider_vertical = 2131365591;
        public static final int v_options_picker = 2131365616;
        public static final int v_picker = 2131365617;
        public static final int v_time_picker = 2131365631;
        public static final int v_title = 2131365633;
        public static final int viewContainer = 2131365654;
        public static final int view_divider = 2131365663;
        public static final int view_gap = 2131365665;
        public static final int vp_date_picker = 2131365700;
        public static final int vp_month = 2131365704;
        public static final int vp_week = 2131365707;

        private id() {
        }
    }

    public static final class layout {
        public static final int lib_ui_dialog_date_picker = 2131559020;
        public static final int lib_ui_dialog_picker_button = 2131559021;
        public static final int lib_ui_dialog_picker_button_solid = 2131559022;
        public static final int lib_ui_dialog_picker_container = 2131559023;
        public static final int lib_ui_dialog_week_day = 2131559024;
        public static final int lib_ui_item_pick_time = 2131559025;
        public static final int lib_ui_layout_amount_edit_text = 2131559026;
        public static final int lib_ui_layout_button = 2131559027;
        public static final int lib_ui_layout_calendar_vertical_month_view = 2131559028;
        public static final int lib_ui_layout_calendar_vertical_view = 2131559029;
        public static final int lib_ui_layout_calendar_view = 2131559030;
        public static final int lib_ui_layout_calendar_week_bar = 2131559031;
        public static final int lib_ui_layout_date_picker = 2131559032;
        public static final int lib_ui_layout_date_picker_range = 2131559033;
        public static final int lib_ui_layout_dialog_type_1 = 2131559034;
        public static final int lib_ui_layout_dialog_type_2 = 2131559035;
        public static final int lib_ui_layout_dialog_type_3 = 2131559036;
        public static final int lib_ui_layout_dialog_type_4 = 2131559037;
        public static final int lib_ui_layout_form_horizontal = 2131559038;
        public static final int lib_ui_layout_form_phone_eidt = 2131559039;
        public static final int lib_ui_layout_form_vertical = 2131559040;
        public static final int lib_ui_layout_picker = 2131559041;
        public static final int lib_ui_layout_picker_cascade = 2131559042;
        public static final int lib_ui_layout_picker_date = 2131559043;
        public static final int lib_ui_layout_picker_options = 2131559044;
        public static final int lib_ui_layout_picker_time = 2131559045;
        public static final int lib_ui_layout_select_date_month = 2131559046;
        public static final int lib_ui_layout_select_date_weekdays = 2131559047;
        public static final int lib_ui_layout_title = 2131559048;
        public static final int lib_ui_layout_title_bar = 2131559049;
        public static final int lib_ui_lottie_loading = 2131559050;
        public static final int lib_ui_toast_fail = 2131559051;
        public static final int lib_ui_toast_loading = 2131559052;
        public static final int lib_ui_toast_success = 2131559053;

        private layout() {
        }
    }

    public static final class raw {
        public static final int lib_ui_animation_loading = 2131820598;

        private raw() {
        }
    }

    public static final class string {
        public static final int fri = 2131886898;
        public static final int lib_ui_amount = 2131887503;
        public static final int lib_ui_currency_char_ng = 2131887504;
        public static final int lib_ui_pay = 2131887505;
        public static final int lib_ui_str_label = 2131887506;
        public static final int lib_ui_str_name = 2131887507;
        public static final int mon = 2131887903;
        public static final int pp_cv_app_name = 2131888156;
        public static final int sat = 2131888278;
        public static final int sun = 2131888568;
        public static final int thu = 2131888615;
        public static final int tue = 2131888759;
        public static final int wed = 2131888922;

        private string() {
        }
    }

    public static final class style {
        public static final int ppAmountEditBigStyle = 2131952841;
        public static final int ppAmountEditStyle = 2131952842;
        public static final int ppBaseDialogTheme = 2131952843;
        public static final int ppButtonNegativeStyle = 2131952844;
        public static final int ppButtonPositiveStyle = 2131952845;
        public static final int ppButtonStyle = 2131952846;
        public static final int ppDefaultDialogTheme = 2131952847;
        public static final int ppDialogBottomInOutTheme = 2131952848;
        public static final int ppFlexiCashDialogTheme = 2131952849;
        public static final int ppFlexiDialogTheme = 2131952850;
        public static final int ppSecondaryButtonStyle = 2131952851;
        public static final int ppSecondarySmallButtonNoPaddingStyle = 2131952852;
        public static final int ppSecondarySmallButtonStyle = 2131952853;
        public static final int ppSmallButtonNoPaddingStyle = 2131952854;
        public static final int ppSmallButtonStyle = 2131952855;
        public static final int ppSmallStrokeButtonNoPaddingStyle = 2131952856;
        public static final int ppStrokeButtonNoPaddingStyle = 2131952857;
        public static final int ppStrokeButtonStyle = 2131952858;
        public static final int ppTextButtonDialogTheme = 2131952859;
        public static final int ppTextStyleT1 = 2131952860;
        public static final int ppTextStyleT2 = 2131952861;
        public static final int ppTextStyleT3 = 2131952862;
        public static final int ppTextStyleT4 = 2131952863;
        public static final int ppTextStyleT5 = 2131952864;
        public static final int ppTextStyleT6 = 2131952865;
        public static final int ppTextStyleT7 = 2131952866;
        public static final int ppTextStyleT8 = 2131952867;
        public static final int pp_date_picker_style = 2131952868;
        public static final int pp_dialog_bottom_in_out = 2131952869;

        private style() {
        }
    }

    public static final class styleable {
        public static final int PpCalendarLayout_calendar_content_view_id = 0;
        public static final int PpCalendarLayout_calendar_show_mode = 1;
        public static final int PpCalendarLayout_default_status = 2;
        public static final int PpCalendarLayout_gesture_mode = 3;
        public static final int PpCalendarView_calendar_height = 0;
        public static final int PpCalendarView_calendar_match_parent = 1;
        public static final int PpCalendarView_calendar_padding = 2;
        public static final int PpCalendarView_calendar_padding_left = 3;
        public static final int PpCalendarView_calendar_padding_right = 4;
        public static final int PpCalendarView_current_day_lunar_text_color = 5;
        public static final int PpCalendarView_current_day_text_color = 6;
        public static final int PpCalendarView_current_month_lunar_text_color = 7;
        public static final int PpCalendarView_current_month_text_color = 8;
        public static final int PpCalendarView_day_text_size = 9;
        public static final int PpCalendarView_lunar_text_size = 10;
        public static final int PpCalendarView_max_multi_select_size = 11;
        public static final int PpCalendarView_max_select_range = 12;
        public static final int PpCalendarView_max_year = 13;
        public static final int PpCalendarView_max_year_day = 14;
        public static final int PpCalendarView_max_year_month = 15;
        public static final int PpCalendarView_min_select_range = 16;
        public static final int PpCalendarView_min_year = 17;
        public static final int PpCalendarView_min_year_day = 18;
        public static final int PpCalendarView_min_year_month = 19;
        public static final int PpCalendarView_month_priority_show_week_mode = 20;
        public static final int PpCalendarView_month_string_id = 21;
        public static final int PpCalendarView_month_view = 22;
        public static final int PpCalendarView_month_view_auto_select_day = 23;
        public static final int PpCalendarView_month_view_scrollable = 24;
        public static final int PpCalendarView_month_view_show_mode = 25;
        public static final int PpCalendarView_other_month_lunar_text_color = 26;
        public static final int PpCalendarView_other_month_text_color = 27;
        public static final int PpCalendarView_preview_calendar = 28;
        public static final int PpCalendarView_scheme_lunar_text_color = 29;
        public static final int PpCalendarView_scheme_month_text_color = 30;
        public static final int PpCalendarView_scheme_text = 31;
        public static final int PpCalendarView_scheme_text_color = 32;
        public static final int PpCalendarView_scheme_theme_color = 33;
        public static final int PpCalendarView_select_mode = 34;
        public static final int PpCalendarView_selected_lunar_text_color = 35;
        public static final int PpCalendarView_selected_text_color = 36;
        public static final int PpCalendarView_selected_theme_color = 37;
        public static final int PpCalendarView_week_background = 38;
        public static final int PpCalendarView_week_bar_height = 39;
        public static final int PpCalendarView_week_bar_view = 40;
        public static final int PpCalendarView_week_line_background = 41;
        public static final int PpCalendarView_week_line_margin = 42;
        public static final int PpCalendarView_week_line_show = 43;
        public static final int PpCalendarView_week_start_with = 44;
        public static final int PpCalendarView_week_string_id = 45;
        public static final int PpCalendarView_week_text_color = 46;
        public static final int PpCalendarView_week_text_size = 47;
        public static final int PpCalendarView_week_view = 48;
        public static final int PpCalendarView_week_view_scrollable = 49;
        public static final int PpCalendarView_year_view = 50;
        public static final int PpCalendarView_year_view_background = 51;
        public static final int PpCalendarView_year_view_current_day_text_color = 52;
        public static final int PpCalendarView_year_view_day_text_color = 53;
        public static final int PpCalendarView_year_view_day_text_size = 54;
        public static final int PpCalendarView_year_view_month_height = 55;
        public static final int PpCalendarView_year_view_month_padding_bottom = 56;
        public static final int PpCalendarView_year_view_month_padding_left = 57;
        public static final int PpCalendarView_year_view_month_padding_right = 58;
        public static final int PpCalendarView_year_view_month_padding_top = 59;
        public static final int PpCalendarView_year_view_month_text_color = 60;
        public static final int PpCalendarView_year_view_month_text_size = 61;
        public static final int PpCalendarView_year_view_padding = 62;
        public static final int PpCalendarView_year_view_padding_left = 63;
        public static final int PpCalendarView_year_view_padding_right = 64;
        public static final int PpCalendarView_year_view_scheme_color = 65;
        public static final int PpCalendarView_year_view_scrollable = 66;
        public static final int PpCalendarView_year_view_select_text_color = 67;
        public static final int PpCalendarView_year_view_show = 68;
        public static final int PpCalendarView_year_view_week_height = 69;
        public static final int PpCalendarView_year_view_week_text_color = 70;
        public static final int PpCalendarView_year_view_week_text_size = 71;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_align = 0;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_isConsecutive = 1;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_isNestedScroll = 2;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_isSink = 3;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_isSticky = 4;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_isTriggerScroll = 5;
        public static final int PpConsecutiveScrollerLayout_Layout_layout_scrollChild = 6;
        public static final int PpConsecutiveScrollerLayout_adjustHeightOffset = 0;
        public static final int PpConsecutiveScrollerLayout_autoAdjustHeightAtBottomView = 1;
        public static final int PpConsecutiveScrollerLayout_disableChildHorizontalScroll = 2;
        public static final int PpConsecutiveScrollerLayout_isPermanent = 3;
        public static final int PpConsecutiveScrollerLayout_stickyOffset = 4;
        public static final int PpFormStyle_form_bottom_text = 0;
        public static final int PpFormStyle_form_country_code_text = 1;
        public static final int PpFormStyle_form_edit_enable = 2;
        public static final int PpFormStyle_form_edit_focusable = 3;
        public static final int PpFormStyle_form_edit_input_type = 4;
        public static final int PpFormStyle_form_edit_max_length = 5;
        public static final int PpFormStyle_form_hide_text = 6;
        public static final int PpFormStyle_form_icon_edit_left = 7;
        public static final int PpFormStyle_form_icon_edit_right = 8;
        public static final int PpFormStyle_form_label_text = 9;
        public static final int PpFormStyle_form_layout_background = 10;
        public static final int PpPickerView_PickerView_text_color = 0;
        public static final int PpPickerView_PickerView_text_out_color = 1;
        public static final int PpPickerView_PickerView_text_size = 2;
        public static final int PpTimePickerView_end = 0;
        public static final int PpTimePickerView_hide_day = 1;
        public static final int PpTimePickerView_hide_month = 2;
        public static final int PpTimePickerView_hide_year = 3;
        public static final int PpTimePickerView_selection = 4;
        public static final int PpTimePickerView_start = 5;
        public static final int PpVerticalCalendarView_vertical_month_item_layout_id = 0;
        public static final int Pppickerview_pp_wheelview_dividerColor = 0;
        public static final int Pppickerview_pp_wheelview_dividerWidth = 1;
        public static final int Pppickerview_pp_wheelview_gravity = 2;
        public static final int Pppickerview_pp_wheelview_lineSpacingMultiplier = 3;
        public static final int Pppickerview_pp_wheelview_textColorCenter = 4;
        public static final int Pppickerview_pp_wheelview_textColorOut = 5;
        public static final int Pppickerview_pp_wheelview_textSize = 6;
        public static final int RoundCornerIndicator_rci_cornerRadius = 0;
        public static final int RoundCornerIndicator_rci_gap = 1;
        public static final int RoundCornerIndicator_rci_height = 2;
        public static final int RoundCornerIndicator_rci_selectColor = 3;
        public static final int RoundCornerIndicator_rci_snap = 4;
        public static final int RoundCornerIndicator_rci_strokeColor = 5;
        public static final int RoundCornerIndicator_rci_strokeWidth = 6;
        public static final int RoundCornerIndicator_rci_unselectColor = 7;
        public static final int RoundCornerIndicator_rci_width = 8;
        public static final int ppAmountEditText_am_edit_btn_text = 0;
        public static final int ppAmountEditText_am_edit_enable = 1;
        public static final int ppAmountEditText_am_edit_hint = 2;
        public static final int ppAmountEditText_am_edit_hint_text_size = 3;
        public static final int ppAmountEditText_am_edit_show_button = 4;
        public static final int ppAmountEditText_am_edit_show_currency = 5;
        public static final int ppAmountEditText_am_edit_show_error_text = 6;
        public static final int ppAmountEditText_am_edit_show_lock = 7;
        public static final int ppAmountEditText_am_edit_show_title = 8;
        public static final int ppAmountEditText_am_edit_text_size = 9;
        public static final int ppAmountEditText_am_edit_title = 10;
        public static final int ppAmountEditText_am_edit_title_focus_color = 11;
        public static final int ppAmountEditText_am_edit_title_normal_color = 12;
        public static final int ppAmountEditText_am_edit_vertical_margin = 13;
        public static final int ppButton_android_background = 3;
        public static final int ppButton_android_drawableLeft = 6;
        public static final int ppButton_android_drawablePadding = 8;
        public static final int ppButton_android_drawableRight = 7;
        public static final int ppButton_android_enabled = 0;
        public static final int ppButton_android_fontFamily = 9;
        public static final int ppButton_android_maxLines = 5;
        public static final int ppButton_android_text = 4;
        public static final int ppButton_android_textColor = 2;
        public static final int ppButton_android_textSize = 1;
        public static final int ppButton_autoSizeText = 10;
        public static final int ppButton_loading_color = 11;
        public static final int ppButton_loading_size = 12;
        public static final int ppDialogStyle_dialog_message_text_color = 0;
        public static final int ppDialogStyle_dialog_message_text_size = 1;
        public static final int ppDialogStyle_dialog_negative_button_bg = 2;
        public static final int ppDialogStyle_dialog_negative_button_text_color = 3;
        public static final int ppDialogStyle_dialog_positive_button_bg = 4;
        public static final int ppDialogStyle_dialog_positive_button_text_color = 5;
        public static final int ppDialogStyle_dialog_title_text_size = 6;
        public static final int ppTitleBarStyle_title_bar_back_icon = 0;
        public static final int ppTitleBarStyle_title_bar_background = 1;
        public static final int ppTitleBarStyle_title_bar_left_icon = 2;
        public static final int ppTitleBarStyle_title_bar_right_icon_1 = 3;
        public static final int ppTitleBarStyle_title_bar_right_icon_2 = 4;
        public static final int ppTitleBarStyle_title_bar_right_text = 5;
        public static final int ppTitleBarStyle_title_bar_second_title = 6;
        public static final int ppTitleBarStyle_title_bar_show_right_1_iv = 7;
        public static final int ppTitleBarStyle_title_bar_show_right_2_iv = 8;
        public static final int ppTitleBarStyle_title_bar_show_right_text_arrow_down = 9;
        public static final int ppTitleBarStyle_title_bar_title = 10;
        public static final int ppTitleBarStyle_title_bar_title_color = 11;
        public static final int[] PpCalendarLayout = {R.attr.calendar_content_view_id, R.attr.calendar_show_mode, R.attr.default_status, R.attr.gesture_mode};
        public static final int[] PpCalendarView = {R.attr.calendar_height, R.attr.calendar_match_parent, R.attr.calendar_padding, R.attr.calendar_padding_left, R.attr.calendar_padding_right, R.attr.current_day_lunar_text_color, R.attr.current_day_text_color, R.attr.current_month_lunar_text_color, R.attr.current_month_text_color, R.attr.day_text_size, R.attr.lunar_text_size, R.attr.max_multi_select_size, R.attr.max_select_range, R.attr.max_year, R.attr.max_year_day, R.attr.max_year_month, R.attr.min_select_range, R.attr.min_year, R.attr.min_year_day, R.attr.min_year_month, R.attr.month_priority_show_week_mode, R.attr.month_string_id, R.attr.month_view, R.attr.month_view_auto_select_day, R.attr.month_view_scrollable, R.attr.month_view_show_mode, R.attr.other_month_lunar_text_color, R.attr.other_month_text_color, R.attr.preview_calendar, R.attr.scheme_lunar_text_color, R.attr.scheme_month_text_color, R.attr.scheme_text, R.attr.scheme_text_color, R.attr.scheme_theme_color, R.attr.select_mode, R.attr.selected_lunar_text_color, R.attr.selected_text_color, R.attr.selected_theme_color, R.attr.week_background, R.attr.week_bar_height, R.attr.week_bar_view, R.attr.week_line_background, R.attr.week_line_margin, R.attr.week_line_show, R.attr.week_start_with, R.attr.week_string_id, R.attr.week_text_color, R.attr.week_text_size, R.attr.week_view, R.attr.week_view_scrollable, R.attr.year_view, R.attr.year_view_background, R.attr.year_view_current_day_text_color, R.attr.year_view_day_text_color, R.attr.year_view_day_text_size, R.attr.year_view_month_height, R.attr.year_view_month_padding_bottom, R.attr.year_view_month_padding_left, R.attr.year_view_month_padding_right, R.attr.year_view_month_padding_top, R.attr.year_view_month_text_color, R.attr.year_view_month_text_size, R.attr.year_view_padding, R.attr.year_view_padding_left, R.attr.year_view_padding_right, R.attr.year_view_scheme_color, R.attr.year_view_scrollable, R.attr.year_view_select_text_color, R.attr.year_view_show, R.attr.year_view_week_height, R.attr.year_view_week_text_color, R.attr.year_view_week_text_size};
        public static final int[] PpConsecutiveScrollerLayout = {R.attr.adjustHeightOffset, R.attr.autoAdjustHeightAtBottomView, R.attr.disableChildHorizontalScroll, R.attr.isPermanent, R.attr.stickyOffset};
        public static final int[] PpConsecutiveScrollerLayout_Layout = {R.attr.layout_align, R.attr.layout_isConsecutive, R.attr.layout_isNestedScroll, R.attr.layout_isSink, R.attr.layout_isSticky, R.attr.layout_isTriggerScroll, R.attr.layout_scrollChild};
        public static final int[] PpFormStyle = {R.attr.form_bottom_text, R.attr.form_country_code_text, R.attr.form_edit_enable, R.attr.form_edit_focusable, R.attr.form_edit_input_type, R.attr.form_edit_max_length, R.attr.form_hide_text, R.attr.form_icon_edit_left, R.attr.form_icon_edit_right, R.attr.form_label_text, R.attr.form_layout_background};
        public static final int[] PpPickerView = {R.attr.PickerView_text_color, R.attr.PickerView_text_out_color, R.attr.PickerView_text_size};
        public static final int[] PpTimePickerView = {R.attr.end, R.attr.hide_day, R.attr.hide_month, R.attr.hide_year, R.attr.selection, R.attr.start};
        public static final int[] PpVerticalCalendarView = {R.attr.vertical_month_item_layout_id};
        public static final int[] Pppickerview = {R.attr.pp_wheelview_dividerColor, R.attr.pp_wheelview_dividerWidth, R.attr.pp_wheelview_gravity, R.attr.pp_wheelview_lineSpacingMultiplier, R.attr.pp_wheelview_textColorCenter, R.attr.pp_wheelview_textColorOut, R.attr.pp_wheelview_textSize};
        public static final int[] RoundCornerIndicator = {R.attr.rci_cornerRadius, R.attr.rci_gap, R.attr.rci_height, R.attr.rci_selectColor, R.attr.rci_snap, R.attr.rci_strokeColor, R.attr.rci_strokeWidth, R.attr.rci_unselectColor, R.attr.rci_width};
        public static final int[] ppAmountEditText = {R.attr.am_edit_btn_text, R.attr.am_edit_enable, R.attr.am_edit_hint, R.attr.am_edit_hint_text_size, R.attr.am_edit_show_button, R.attr.am_edit_show_currency, R.attr.am_edit_show_error_text, R.attr.am_edit_show_lock, R.attr.am_edit_show_title, R.attr.am_edit_text_size, R.attr.am_edit_title, R.attr.am_edit_title_focus_color, R.attr.am_edit_title_normal_color, R.attr.am_edit_vertical_margin};
        public static final int[] ppButton = {16842766, 16842901, 16842904, 16842964, 16843087, 16843091, 16843119, 16843120, 16843121, 16843692, R.attr.autoSizeText, R.attr.loading_color, R.attr.loading_size};
        public static final int[] ppDialogStyle = {R.attr.dialog_message_text_color, R.attr.dialog_message_text_size, R.attr.dialog_negative_button_bg, R.attr.dialog_negative_button_text_color, R.attr.dialog_positive_button_bg, R.attr.dialog_positive_button_text_color, R.attr.dialog_title_text_size};
        public static final int[] ppTitleBarStyle = {R.attr.title_bar_back_icon, R.attr.title_bar_background, R.attr.title_bar_left_icon, R.attr.title_bar_right_icon_1, R.attr.title_bar_right_icon_2, R.attr.title_bar_right_text, R.attr.title_bar_second_title, R.attr.title_bar_show_right_1_iv, R.attr.title_bar_show_right_2_iv, R.attr.title_bar_show_right_text_arrow_down, R.attr.title_bar_title, R.attr.title_bar_title_color};

        private styleable() {
        }
    }

    private R() {
    }
}
