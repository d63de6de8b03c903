/*
 * Groups integer string-resource ids under readable names inside the nested StringResources class,
 * so code can pass a field such as StringResources.app_name where an id is expected instead of a
 * bare number. Nothing here has state or behavior beyond the values: every member is a static
 * final int and there are no methods. All fields except playing_now_playing are initialized with
 * literals and are compile-time constants; that one field is assigned in a static initializer
 * instead. In the listed order the names run in character order and the values rise strictly, so
 * no two fields share a value.
 */
package com.talrabex.biz.playing.common;

/**
 * The outer class is final and has no members of its own besides StringResources, so it only
 * serves as a namespace; callers write PlayingCommonResources.StringResources followed by a field
 * name. With no constructor declared, Java supplies a public no-argument one, but an instance
 * would hold nothing, since every value lives in static fields.
 */
public final class PlayingCommonResources
{

    /**
     * 获取string资源id
     */
    public static final class StringResources
    {
        /**
         * This literal, like each one given in a declaration here, makes the field a constant
         * variable, so the Java compiler copies the number into every class that reads it. A
         * changed value reaches callers only when they are recompiled; class files built earlier
         * keep the old number. Every literal also has to fit an int: the largest one in this
         * class, 2131756708, is 15726939 below Integer.MAX_VALUE (2147483647), and a literal
         * beyond that bound does not compile.
         */
        public static final int abc_action_bar_home_description = 2131755019;

        /**
         * From abc_action_bar_home_description through abc_toolbar_collapse_description, 27 fields
         * hold 2131755019 to 2131755045 with no gap. Within this run a field's value equals the
         * first value plus its position, for example this second field at 2131755019 + 1 =
         * 2131755020.
         */
        public static final int abc_action_bar_up_description = 2131755020;

        public static final int abc_action_menu_overflow_description = 2131755021;

        public static final int abc_action_mode_done = 2131755022;

        public static final int abc_activity_chooser_view_see_all = 2131755023;

        /**
         * abc_activitychooserview_choose_application comes after abc_activity_chooser_view_see_all
         * because the names first differ where '_' (code 95) meets 'c' (code 99); the values
         * follow the same order, 2131755023 then 2131755024. Keeping names and values rising
         * together when adding a field makes a misplaced or repeated value easy to spot.
         */
        public static final int abc_activitychooserview_choose_application = 2131755024;

        public static final int abc_capital_off = 2131755025;

        public static final int abc_capital_on = 2131755026;

        public static final int abc_menu_alt_shortcut_label = 2131755027;

        public static final int abc_menu_ctrl_shortcut_label = 2131755028;

        public static final int abc_menu_delete_shortcut_label = 2131755029;

        public static final int abc_menu_enter_shortcut_label = 2131755030;

        public static final int abc_menu_function_shortcut_label = 2131755031;

        public static final int abc_menu_meta_shortcut_label = 2131755032;

        public static final int abc_menu_shift_shortcut_label = 2131755033;

        public static final int abc_menu_space_shortcut_label = 2131755034;

        public static final int abc_menu_sym_shortcut_label = 2131755035;

        public static final int abc_prepend_shortcut_label = 2131755036;

        public static final int abc_search_hint = 2131755037;

        /**
         * abc_search_hint sits ahead of the abc_searchview_* fields because '_' (95) sorts before
         * 'v' (118) at the point where the names part; the values agree, 2131755037 then
         * 2131755038.
         */
        public static final int abc_searchview_description_clear = 2131755038;

        public static final int abc_searchview_description_query = 2131755039;

        public static final int abc_searchview_description_search = 2131755040;

        public static final int abc_searchview_description_submit = 2131755041;

        public static final int abc_searchview_description_voice = 2131755042;

        public static final int abc_shareactionprovider_share_with = 2131755043;

        public static final int abc_shareactionprovider_share_with_application = 2131755044;

        public static final int abc_toolbar_collapse_description = 2131755045;

        /**
         * The value jumps here from 2131755045 to 2131755127, a step of 82 instead of one. Such
         * jumps recur all through this class, so a new field's value cannot be worked out by
         * adding one to its neighbor. It has to be copied as an exact number, and a wrong number
         * still compiles without complaint.
         */
        public static final int action_cancel = 2131755127;

        public static final int action_clear = 2131755128;

        public static final int action_close = 2131755129;

        public static final int action_confirm = 2131755130;

        public static final int action_continue = 2131755131;

        public static final int action_create = 2131755132;

        public static final int action_done = 2131755133;

        public static final int action_download = 2131755134;

        public static final int action_got_it = 2131755135;

        public static final int action_later = 2131755136;

        public static final int action_more = 2131755137;

        public static final int action_ok = 2131755138;

        public static final int action_play_all = 2131755139;

        public static final int action_to_modify = 2131755140;

        public static final int add_lyric = 2131755141;

        public static final int album_collect = 2131755142;

        public static final int album_un_collect = 2131755143;

        /**
         * The step from album_un_collect (2131755143) to this field (2131755145) is two; no field
         * in this class holds 2131755144. From here through
         * arch_track_manager_download_not_select_toast runs a gapless stretch of 37 fields,
         * 2131755145 to 2131755181.
         */
        public static final int app_external_test_app_name = 2131755145;

        public static final int app_name = 2131755146;

        /**
         * appbar_scrolling_view_behavior sorts after app_name because at their fourth character
         * '_' (95) comes before 'b' (98); the values agree, 2131755146 then 2131755147.
         */
        public static final int appbar_scrolling_view_behavior = 2131755147;

        public static final int arch_batch_delete_track_hint = 2131755148;

        public static final int arch_delete_track = 2131755149;

        public static final int arch_delete_track_hint = 2131755150;

        public static final int arch_error_bad_response = 2131755151;

        public static final int arch_error_cert_invalid = 2131755152;

        public static final int arch_error_cleartext_not_permitted = 2131755153;

        public static final int arch_error_dns_server_error = 2131755154;

        public static final int arch_error_empty_queue = 2131755155;

        public static final int arch_error_invalid_url = 2131755156;

        public static final int arch_error_network_error = 2131755157;

        public static final int arch_error_network_is_not_connected = 2131755158;

        public static final int arch_error_network_ssl_failed = 2131755159;

        public static final int arch_error_network_time_out = 2131755160;

        public static final int arch_error_proxy_not_work = 2131755161;

        public static final int arch_error_un_playable = 2131755162;

        public static final int arch_load_btn_retry = 2131755163;

        public static final int arch_permission_tips_phone_state_content = 2131755164;

        public static final int arch_permission_tips_phone_state_title = 2131755165;

        public static final int arch_permission_tips_storage_content = 2131755166;

        public static final int arch_permission_tips_storage_title = 2131755167;

        public static final int arch_state_click_retry = 2131755168;

        public static final int arch_state_clickable_view = 2131755169;

        public static final int arch_state_empty = 2131755170;

        public static final int arch_state_net_error = 2131755171;

        public static final int arch_track_manage_add_to_playlist = 2131755172;

        public static final int arch_track_manage_delete = 2131755173;

        public static final int arch_track_manage_download = 2131755174;

        public static final int arch_track_manage_select_all = 2131755175;

        public static final int arch_track_manage_selected = 2131755176;

        public static final int arch_track_manage_title = 2131755177;

        public static final int arch_track_manage_title_only_download = 2131755178;

        public static final int arch_track_manager_add_not_select_toast = 2131755179;

        public static final int arch_track_manager_delete_not_select_toast = 2131755180;

        public static final int arch_track_manager_download_not_select_toast = 2131755181;

        /**
         * A step of 30, from 2131755181 to 2131755211, opens the block_* fields; the four fields
         * through bottom_sheet_behavior hold 2131755211 to 2131755214 in steps of one.
         */
        public static final int block_fail_common = 2131755211;

        public static final int block_fail_count_limit = 2131755212;

        public static final int block_success = 2131755213;

        public static final int bottom_sheet_behavior = 2131755214;

        /**
         * Another single skip: bottom_sheet_behavior has 2131755214 and this field 2131755216. The
         * nine fields from here to character_counter_content_description fill 2131755216 to
         * 2131755224 without a gap.
         */
        public static final int brvah_app_name = 2131755216;

        public static final int brvah_load_end = 2131755217;

        public static final int brvah_load_failed = 2131755218;

        public static final int brvah_loading = 2131755219;

        public static final int button_agree = 2131755220;

        public static final int button_ok = 2131755221;

        public static final int cancel = 2131755222;

        public static final int cancel_block_success = 2131755223;

        public static final int character_counter_content_description = 2131755224;

        /**
         * character_counter_pattern sits at 2131755226, two above its predecessor's 2131755224, so
         * no field here holds 2131755225.
         */
        public static final int character_counter_pattern = 2131755226;

        /**
         * The largest step in the class occurs here: 2131755226 to 2131755854, a difference of
         * 628. The four common_* fields then follow at 2131755854 through 2131755857.
         */
        public static final int common_network_reminder_for_download_track = 2131755854;

        public static final int common_network_reminder_for_playing_track = 2131755855;

        public static final int common_no_recommendation = 2131755856;

        public static final int common_server_error = 2131755857;

        /**
         * days_ago at 2131755860 is three above common_server_error (2131755857), and the
         * download_* fields start two further on, at 2131755862.
         */
        public static final int days_ago = 2131755860;

        /**
         * The 31 download_* fields from here to download_title_confirm_download occupy 2131755862
         * to 2131755892 in steps of one, so any field in this stretch can be checked by its offset
         * from 2131755862; download_tip_buy_vip_can_download, the 30th, is 2131755862 + 29 =
         * 2131755891.
         */
        public static final int download_audio_quality_excellent = 2131755862;

        public static final int download_audio_quality_good = 2131755863;

        public static final int download_audio_quality_regular = 2131755864;

        public static final int download_button_buy_vip = 2131755865;

        public static final int download_button_only_download_free = 2131755866;

        public static final int download_dialog_content_delete_all = 2131755867;

        public static final int download_dialog_title_choose_quality = 2131755868;

        public static final int download_dialog_title_delete_all = 2131755869;

        public static final int download_download_sub_title = 2131755870;

        public static final int download_downloading_action_delete = 2131755871;

        public static final int download_downloading_action_pause = 2131755872;

        public static final int download_downloading_action_start = 2131755873;

        public static final int download_downloading_state_downloading = 2131755874;

        public static final int download_downloading_state_failed = 2131755875;

        public static final int download_downloading_state_pause = 2131755876;

        public static final int download_downloading_state_waiting = 2131755877;

        public static final int download_fragment_download_title = 2131755878;

        public static final int download_fragment_downloading_title = 2131755879;

        public static final int download_fragment_pause_title = 2131755880;

        public static final int download_has_vip_track = 2131755881;

        public static final int download_msg_all_track_downloaded = 2131755882;

        public static final int download_msg_download_cancel = 2131755883;

        public static final int download_msg_enqueue_success = 2131755884;

        public static final int download_msg_for_quota_not_enough = 2131755885;

        public static final int download_no_quota = 2131755886;

        public static final int download_no_quota_only_download_free = 2131755887;

        public static final int download_state_failed_title = 2131755888;

        public static final int download_state_waiting_title = 2131755889;

        public static final int download_task_empty = 2131755890;

        public static final int download_tip_buy_vip_can_download = 2131755891;

        public static final int download_title_confirm_download = 2131755892;

        /**
         * A step of 18, from 2131755892 to 2131755910; the five explore_artist_menu_* fields hold
         * 2131755910 to 2131755914.
         */
        public static final int explore_artist_menu_follow = 2131755910;

        public static final int explore_artist_menu_report_album = 2131755911;

        public static final int explore_artist_menu_report_artist = 2131755912;

        public static final int explore_artist_menu_share = 2131755913;

        public static final int explore_artist_menu_unfollow = 2131755914;

        /**
         * The three explore_chart_* fields hold 2131755922 to 2131755924, eight above the last
         * explore_artist_menu_* value; explore_header_title then jumps 14 to 2131755938.
         */
        public static final int explore_chart_clickable_return_top = 2131755922;

        public static final int explore_chart_play_all = 2131755923;

        public static final int explore_chart_return_top = 2131755924;

        public static final int explore_header_title = 2131755938;

        /**
         * Around the explore_playlist_* fields the steps are uneven: 2131755945, 2131755947,
         * 2131755951, 2131755953, 2131755956, then 2131755964, with the menu fields resuming steps
         * of one from 2131755966 to 2131755972. Offsets from a neighbor are not reliable in this
         * stretch.
         */
        public static final int explore_playlist_add_track_already_in_playlist = 2131755945;

        public static final int explore_playlist_add_track_fail = 2131755947;

        public static final int explore_playlist_add_track_success = 2131755951;

        public static final int explore_playlist_content_include_sensitive_word = 2131755953;

        public static final int explore_playlist_create_up_to_limit = 2131755956;

        public static final int explore_playlist_include_sensitive_word = 2131755964;

        public static final int explore_playlist_menu_add_track = 2131755966;

        public static final int explore_playlist_menu_batch_manage_track = 2131755967;

        public static final int explore_playlist_menu_delete_playlist = 2131755968;

        public static final int explore_playlist_menu_edit_info = 2131755969;

        public static final int explore_playlist_menu_report_playlist = 2131755970;

        public static final int explore_playlist_menu_set_private = 2131755971;

        public static final int explore_playlist_menu_set_public = 2131755972;

        public static final int explore_search_find_excellent_music = 2131755982;

        /**
         * The ten fields from explore_state_not_found to explore_track_menu_view_artist run
         * 2131755990 to 2131755999 without a gap; explore_search_find_excellent_music just before
         * sits eight lower at 2131755982.
         */
        public static final int explore_state_not_found = 2131755990;

        public static final int explore_track_list_empty = 2131755991;

        public static final int explore_track_menu_add_to_playlist = 2131755992;

        public static final int explore_track_menu_add_to_queue = 2131755993;

        public static final int explore_track_menu_delete = 2131755994;

        public static final int explore_track_menu_download = 2131755995;

        public static final int explore_track_menu_like = 2131755996;

        public static final int explore_track_menu_share = 2131755997;

        public static final int explore_track_menu_view_album = 2131755998;

        public static final int explore_track_menu_view_artist = 2131755999;

        /**
         * From fab_transformation_scrim_behavior through follow_requesting_toast, 15 fields take
         * 2131756004 to 2131756018 consecutively.
         */
        public static final int fab_transformation_scrim_behavior = 2131756004;

        public static final int fab_transformation_sheet_behavior = 2131756005;

        public static final int feedback_contact_hint = 2131756006;

        public static final int feedback_function_type = 2131756007;

        public static final int feedback_musician_type = 2131756008;

        public static final int feedback_other_type = 2131756009;

        public static final int feedback_product_type = 2131756010;

        public static final int fgh_mask_bottom = 2131756011;

        public static final int fgh_mask_top_pull = 2131756012;

        public static final int fgh_mask_top_release = 2131756013;

        public static final int fgh_text_game_over = 2131756014;

        public static final int fgh_text_loading = 2131756015;

        public static final int fgh_text_loading_failed = 2131756016;

        public static final int fgh_text_loading_finish = 2131756017;

        public static final int follow_requesting_toast = 2131756018;

        /**
         * hide_bottom_view_on_scroll_behavior at 2131756031 is 13 above follow_requesting_toast;
         * hours_ago follows at 2131756032, and the iconfont_* stretch begins two further up.
         */
        public static final int hide_bottom_view_on_scroll_behavior = 2131756031;

        public static final int hours_ago = 2131756032;

        /**
         * The iconfont_* fields form the longest gapless run in the class: 133 fields from
         * 2131756034 here to 2131756166 at iconfont_warning_wrong. Inside it a field's value is
         * 2131756034 plus its position counted from zero; iconfont_metab_action_add, the 37th
         * field (position 36), is 2131756070.
         */
        public static final int iconfont_ac_close = 2131756034;

        public static final int iconfont_action_close = 2131756035;

        public static final int iconfont_action_report = 2131756036;

        public static final int iconfont_artist_default = 2131756037;

        /**
         * iconfont_artist_default1 follows iconfont_artist_default because a name that is a prefix
         * of another sorts first; the values are 2131756037 and 2131756038. The same rule places
         * iconfont_nav_discover1 right after iconfont_nav_discover.
         */
        public static final int iconfont_artist_default1 = 2131756038;

        public static final int iconfont_block = 2131756039;

        public static final int iconfont_comment_arrow_right = 2131756040;

        public static final int iconfont_comment_arrow_right_middle = 2131756041;

        public static final int iconfont_comment_like = 2131756042;

        public static final int iconfont_comment_liked = 2131756043;

        public static final int iconfont_comment_press_copy = 2131756044;

        public static final int iconfont_comment_press_delete = 2131756045;

        public static final int iconfont_comment_press_reply = 2131756046;

        public static final int iconfont_comment_press_report = 2131756047;

        public static final int iconfont_comment_send = 2131756048;

        public static final int iconfont_common_default = 2131756049;

        public static final int iconfont_default_banned = 2131756050;

        public static final int iconfont_default_blacklist = 2131756051;

        public static final int iconfont_default_comment = 2131756052;

        public static final int iconfont_default_locked = 2131756053;

        public static final int iconfont_default_music = 2131756054;

        public static final int iconfont_default_music_small = 2131756055;

        public static final int iconfont_default_networkerror = 2131756056;

        public static final int iconfont_default_noresult = 2131756057;

        public static final int iconfont_discover_outline = 2131756058;

        public static final int iconfont_download_privileges = 2131756059;

        public static final int iconfont_icon_member_library = 2131756060;

        public static final int iconfont_info = 2131756061;

        public static final int iconfont_like_selected = 2131756062;

        public static final int iconfont_like_unselected = 2131756063;

        public static final int iconfont_login_cameraroll = 2131756064;

        public static final int iconfont_login_cameraroll_down = 2131756065;

        public static final int iconfont_login_delete = 2131756066;

        public static final int iconfont_login_photo = 2131756067;

        public static final int iconfont_lossless_quality = 2131756068;

        public static final int iconfont_me_outline = 2131756069;

        public static final int iconfont_metab_action_add = 2131756070;

        public static final int iconfont_metab_action_delete = 2131756071;

        public static final int iconfont_metab_action_download = 2131756072;

        public static final int iconfont_metab_action_download02 = 2131756073;

        public static final int iconfont_metab_action_listadd02 = 2131756074;

        public static final int iconfont_metab_action_pause = 2131756075;

        public static final int iconfont_metab_action_start = 2131756076;

        public static final int iconfont_metab_add = 2131756077;

        public static final int iconfont_metab_arrow = 2131756078;

        public static final int iconfont_metab_arrow_right = 2131756079;

        public static final int iconfont_metab_copy = 2131756080;

        public static final int iconfont_metab_delete_small = 2131756081;

        public static final int iconfont_metab_download = 2131756082;

        public static final int iconfont_metab_download_failed = 2131756083;

        public static final int iconfont_metab_downloaded = 2131756084;

        public static final int iconfont_metab_downloaded1 = 2131756085;

        public static final int iconfont_metab_female = 2131756086;

        public static final int iconfont_metab_followed = 2131756087;

        public static final int iconfont_metab_import = 2131756088;

        public static final int iconfont_metab_like = 2131756089;

        public static final int iconfont_metab_load = 2131756090;

        public static final int iconfont_metab_male = 2131756091;

        public static final int iconfont_metab_more = 2131756092;

        public static final int iconfont_metab_pause = 2131756093;

        public static final int iconfont_metab_pause_small = 2131756094;

        public static final int iconfont_metab_play = 2131756095;

        public static final int iconfont_metab_select = 2131756096;

        /**
         * iconfont_metab_seletced comes after iconfont_metab_select: the two names first differ at
         * the fifth letter of their last word, where 'c' (99) precedes 't' (116). Its value,
         * 2131756097, is one above the 2131756096 of iconfont_metab_select.
         */
        public static final int iconfont_metab_seletced = 2131756097;

        public static final int iconfont_metab_sort = 2131756098;

        public static final int iconfont_metab_unselected = 2131756099;

        public static final int iconfont_metab_vip = 2131756100;

        public static final int iconfont_metab_waiting = 2131756101;

        public static final int iconfont_metab_zero = 2131756102;

        public static final int iconfont_nav_arrow_down = 2131756103;

        public static final int iconfont_nav_arrow_left = 2131756104;

        public static final int iconfont_nav_close = 2131756105;

        public static final int iconfont_nav_discover = 2131756106;

        public static final int iconfont_nav_discover1 = 2131756107;

        public static final int iconfont_nav_message = 2131756108;

        public static final int iconfont_nav_message_dot = 2131756109;

        public static final int iconfont_nav_metab = 2131756110;

        public static final int iconfont_nav_settings = 2131756111;

        public static final int iconfont_nav_share = 2131756112;

        public static final int iconfont_nav_songtab = 2131756113;

        public static final int iconfont_nav_songtab_search = 2131756114;

        public static final int iconfont_next = 2131756115;

        public static final int iconfont_panel_delete = 2131756116;

        public static final int iconfont_panel_downloaded = 2131756117;

        public static final int iconfont_panel_edit = 2131756118;

        public static final int iconfont_panel_favorite = 2131756119;

        public static final int iconfont_panel_favorited = 2131756120;

        public static final int iconfont_panel_follow = 2131756121;

        public static final int iconfont_panel_followed = 2131756122;

        public static final int iconfont_panel_lock = 2131756123;

        public static final int iconfont_panel_nextplay = 2131756124;

        public static final int iconfont_panel_select = 2131756125;

        public static final int iconfont_panel_unlock = 2131756126;

        public static final int iconfont_playall_pause = 2131756127;

        public static final int iconfont_playall_play = 2131756128;

        public static final int iconfont_playlist_add = 2131756129;

        public static final int iconfont_playlist_cover_default = 2131756130;

        public static final int iconfont_playlist_like = 2131756131;

        public static final int iconfont_playlist_share = 2131756132;

        public static final int iconfont_question = 2131756133;

        public static final int iconfont_rank_down = 2131756134;

        public static final int iconfont_rank_equal = 2131756135;

        public static final int iconfont_rank_up = 2131756136;

        public static final int iconfont_search_lyrics = 2131756137;

        public static final int iconfont_search_search = 2131756138;

        public static final int iconfont_search_tracklist_tag__original = 2131756139;

        public static final int iconfont_search_tracklist_tag__vip = 2131756140;

        /**
         * iconfont_songtab__more_create, with its doubled underscore, sorts ahead of
         * iconfont_songtab_lyric_play because '_' (95) is below 'l' (108); so it holds 2131756141
         * and that field 2131756142, while iconfont_songtab_more_create1 lands later at
         * 2131756147.
         */
        public static final int iconfont_songtab__more_create = 2131756141;

        public static final int iconfont_songtab_lyric_play = 2131756142;

        public static final int iconfont_songtab_more = 2131756143;

        public static final int iconfont_songtab_more_alarm = 2131756144;

        public static final int iconfont_songtab_more_album = 2131756145;

        public static final int iconfont_songtab_more_artist = 2131756146;

        public static final int iconfont_songtab_more_create1 = 2131756147;

        public static final int iconfont_songtab_more_hidesong = 2131756148;

        public static final int iconfont_songtab_more_newplaylist = 2131756149;

        public static final int iconfont_songtab_playmode_as_listloop = 2131756150;

        public static final int iconfont_songtab_playmode_as_shuffle = 2131756151;

        public static final int iconfont_songtab_playmode_as_singlecycle = 2131756152;

        public static final int iconfont_songtab_playmode_listloop = 2131756153;

        public static final int iconfont_songtab_playmode_movesong = 2131756154;

        public static final int iconfont_songtab_playmode_shuffleplay = 2131756155;

        public static final int iconfont_songtab_playmode_singlecycle = 2131756156;

        public static final int iconfont_sq = 2131756157;

        public static final int iconfont_subplayer__pause = 2131756158;

        public static final int iconfont_subplayer__play = 2131756159;

        public static final int iconfont_tracklist_arrow_right = 2131756160;

        public static final int iconfont_unblock = 2131756161;

        public static final int iconfont_vip = 2131756162;

        public static final int iconfont_vip_audition = 2131756163;

        public static final int iconfont_vip_download = 2131756164;

        public static final int iconfont_warning_line = 2131756165;

        public static final int iconfont_warning_wrong = 2131756166;

        /**
         * After the iconfont_* run the value steps by six, from 2131756166 to 2131756172, and then
         * by 20, from 2131756173 to 2131756193 at load_hint_developing.
         */
        public static final int just_now = 2131756172;

        public static final int key_external_derectory_device_parameter = 2131756173;

        /**
         * From load_hint_developing through login_toast_save_success, 19 fields take 2131756193 to
         * 2131756211 consecutively.
         */
        public static final int load_hint_developing = 2131756193;

        public static final int load_hint_download_developing = 2131756194;

        public static final int load_hint_empty = 2131756195;

        public static final int load_hint_no_network = 2131756196;

        public static final int load_hint_server_error = 2131756197;

        public static final int load_hint_share_developing = 2131756198;

        public static final int load_hint_share_track_id_clipped = 2131756199;

        public static final int login_edit_nickname_title = 2131756200;

        public static final int login_edit_save = 2131756201;

        public static final int login_edit_select_picture = 2131756202;

        public static final int login_edit_skip = 2131756203;

        public static final int login_edit_take_photo = 2131756204;

        public static final int login_edit_title = 2131756205;

        public static final int login_title_mobile_protocol = 2131756206;

        public static final int login_title_nuicom_protocol = 2131756207;

        public static final int login_title_telecom_protocol = 2131756208;

        public static final int login_toast_avatar_upload_failed = 2131756209;

        public static final int login_toast_save_failed = 2131756210;

        public static final int login_toast_save_success = 2131756211;

        /**
         * The twelve luna_report_* fields hold 2131756213 to 2131756224 without gaps. Their order
         * follows characters, not the numbers written in the names, as the next entry shows.
         */
        public static final int luna_report_reason0 = 2131756213;

        public static final int luna_report_reason1 = 2131756214;

        /**
         * luna_report_reason10 sorts between reason1 and reason2, so it holds 2131756215. Adding
         * an index to luna_report_reason0 therefore gives the matching reason field only for 0 and
         * 1: luna_report_reason0 + 2 is 2131756215, the value of reason10, while reason2 is
         * 2131756216.
         */
        public static final int luna_report_reason10 = 2131756215;

        public static final int luna_report_reason2 = 2131756216;

        public static final int luna_report_reason3 = 2131756217;

        public static final int luna_report_reason4 = 2131756218;

        public static final int luna_report_reason5 = 2131756219;

        public static final int luna_report_reason6 = 2131756220;

        public static final int luna_report_reason7 = 2131756221;

        public static final int luna_report_reason8 = 2131756222;

        public static final int luna_report_reason9 = 2131756223;

        public static final int luna_report_toast = 2131756224;

        /**
         * The me_download_* values start at 2131756258, a step of 34 from 2131756224, and skip
         * 2131756261 between me_download_failed and me_download_has_downloading.
         */
        public static final int me_download_all_pause = 2131756258;

        public static final int me_download_empty = 2131756259;

        public static final int me_download_failed = 2131756260;

        public static final int me_download_has_downloading = 2131756262;

        public static final int me_download_manage_empty = 2131756263;

        public static final int me_download_manager_delete_all = 2131756264;

        public static final int me_download_pause_or_failed = 2131756265;

        public static final int me_download_track_need_preview = 2131756266;

        /**
         * The eleven me_follow_* fields hold 2131756270 to 2131756280 in steps of one;
         * me_follow_button_follow_requesting precedes me_follow_button_followed because '_' (95)
         * is below 'e' (101).
         */
        public static final int me_follow_button_follow = 2131756270;

        public static final int me_follow_button_follow_back = 2131756271;

        public static final int me_follow_button_follow_each = 2131756272;

        public static final int me_follow_button_follow_requesting = 2131756273;

        public static final int me_follow_button_followed = 2131756274;

        public static final int me_follow_cancel_block_dialog_msg = 2131756275;

        public static final int me_follow_cancel_block_dialog_title = 2131756276;

        public static final int me_follow_confirm_requesting_cancel = 2131756277;

        public static final int me_follow_confirm_requesting_sure = 2131756278;

        public static final int me_follow_confirm_requesting_tips = 2131756279;

        public static final int me_follow_confirm_requesting_title = 2131756280;

        /**
         * Short runs with small gaps follow: 2131756283 and 2131756284, 2131756286 and 2131756287,
         * 2131756289 and 2131756290, then the single values 2131756295 and 2131756301.
         */
        public static final int me_fragment_title_followers = 2131756283;

        public static final int me_fragment_title_following = 2131756284;

        public static final int me_history_manage_empty = 2131756286;

        public static final int me_login_new_user_profile_nickname_count = 2131756287;

        public static final int me_my_liked_count = 2131756289;

        public static final int me_no_history_hint = 2131756290;

        public static final int me_playlist_manage_empty = 2131756295;

        public static final int me_privacy_setting_fragment_title = 2131756301;

        /**
         * The me_privacy_settings_* fields come after me_privacy_setting_fragment_title because
         * "setting_" sorts before "settings", '_' (95) being below 's' (115); their values
         * 2131756306 to 2131756308 sit five and more above 2131756301.
         */
        public static final int me_privacy_settings_fragment_personal_info = 2131756306;

        public static final int me_privacy_settings_fragment_personal_recommend = 2131756307;

        public static final int me_privacy_settings_fragment_title = 2131756308;

        /**
         * me_setting__confirm_clear_cache_no opens a 42-field gapless run to
         * me_setting_play_and_download, 2131756314 to 2131756355. Its doubled underscore puts it
         * ahead of me_setting_about_product, since '_' (95) is below 'a' (97), while
         * me_setting_confirm_clear_cache_yes lands 26 places later at 2131756340.
         */
        public static final int me_setting__confirm_clear_cache_no = 2131756314;

        public static final int me_setting_about_product = 2131756315;

        public static final int me_setting_about_product_about = 2131756316;

        public static final int me_setting_about_product_app_permission = 2131756317;

        public static final int me_setting_about_product_community_guideline = 2131756318;

        public static final int me_setting_about_product_debug = 2131756319;

        public static final int me_setting_about_product_membership_center = 2131756320;

        public static final int me_setting_about_product_privacy_policy = 2131756321;

        public static final int me_setting_about_product_third_sdk_list = 2131756322;

        public static final int me_setting_about_product_user_protocol = 2131756323;

        public static final int me_setting_about_use = 2131756324;

        public static final int me_setting_about_use_clear_cache = 2131756325;

        public static final int me_setting_about_use_feedback = 2131756326;

        public static final int me_setting_about_use_help = 2131756327;

        public static final int me_setting_account_and_privacy = 2131756328;

        public static final int me_setting_account_system_permission = 2131756329;

        public static final int me_setting_already_clear_cache = 2131756330;

        public static final int me_setting_auto_quality_subtitle = 2131756331;

        public static final int me_setting_button_close = 2131756332;

        public static final int me_setting_button_login = 2131756333;

        /**
         * me_setting_button_login_out precedes me_setting_button_logout_confirm because the names
         * first differ at "logi" against "logo", and 'i' (105) is below 'o' (111); the values are
         * 2131756334 and 2131756335.
         */
        public static final int me_setting_button_login_out = 2131756334;

        public static final int me_setting_button_logout_confirm = 2131756335;

        public static final int me_setting_cache_clear = 2131756336;

        public static final int me_setting_cache_clear_desc = 2131756337;

        public static final int me_setting_clear_cache_success = 2131756338;

        public static final int me_setting_confirm_clear_cache = 2131756339;

        public static final int me_setting_confirm_clear_cache_yes = 2131756340;

        public static final int me_setting_deregister_account = 2131756341;

        public static final int me_setting_dialog_title_about_deregister_account = 2131756342;

        public static final int me_setting_enable_mobile_network_download = 2131756343;

        public static final int me_setting_enable_mobile_network_play = 2131756344;

        public static final int me_setting_excellent_quality_subtitle = 2131756345;

        public static final int me_setting_fragment_title = 2131756346;

        public static final int me_setting_login_and_exit = 2131756347;

        public static final int me_setting_online_audio_quality = 2131756348;

        public static final int me_setting_online_audio_quality_auto = 2131756349;

        public static final int me_setting_online_audio_quality_excellent = 2131756350;

        public static final int me_setting_online_audio_quality_good = 2131756351;

        public static final int me_setting_online_audio_quality_recommend = 2131756352;

        public static final int me_setting_online_audio_quality_regular = 2131756353;

        public static final int me_setting_other = 2131756354;

        public static final int me_setting_play_and_download = 2131756355;

        /**
         * me_setting_privacy_setting at 2131756357 is two above me_setting_play_and_download; no
         * field here holds 2131756356.
         */
        public static final int me_setting_privacy_setting = 2131756357;

        public static final int me_setting_right_action_feedback = 2131756358;

        /**
         * me_settings_logout sorts after every me_setting_ field because '_' (95) is below 's'
         * (115) where the names part. It opens a 35-field gapless run from 2131756360 to
         * me_user_liked_count at 2131756394.
         */
        public static final int me_settings_logout = 2131756360;

        public static final int me_system_permission_camera_close_tips = 2131756361;

        public static final int me_system_permission_camera_des = 2131756362;

        public static final int me_system_permission_camera_title = 2131756363;

        public static final int me_system_permission_fragment_desc = 2131756364;

        public static final int me_system_permission_fragment_title = 2131756365;

        public static final int me_system_permission_get_account_close_tips = 2131756366;

        public static final int me_system_permission_get_account_des = 2131756367;

        public static final int me_system_permission_get_account_title = 2131756368;

        public static final int me_system_permission_off = 2131756369;

        public static final int me_system_permission_on = 2131756370;

        public static final int me_system_permission_phone_state_close_tips = 2131756371;

        public static final int me_system_permission_phone_state_des = 2131756372;

        public static final int me_system_permission_phone_state_title = 2131756373;

        public static final int me_system_permission_storage_close_tips = 2131756374;

        public static final int me_system_permission_storage_desc = 2131756375;

        public static final int me_system_permission_storage_title = 2131756376;

        public static final int me_tab_collect_playlist_title = 2131756377;

        public static final int me_tab_create_playlist_title = 2131756378;

        public static final int me_tab_follow_title = 2131756379;

        public static final int me_tab_followed = 2131756380;

        public static final int me_tab_follower_title = 2131756381;

        public static final int me_tab_import_playlist = 2131756382;

        public static final int me_tab_liked_title = 2131756383;

        public static final int me_tab_not_followed = 2131756384;

        public static final int me_tab_title_artist = 2131756385;

        public static final int me_tab_title_download = 2131756386;

        public static final int me_tab_title_history = 2131756387;

        public static final int me_tab_title_library = 2131756388;

        public static final int me_tab_title_musician = 2131756389;

        public static final int me_tab_title_my_download = 2131756390;

        public static final int me_tab_title_my_library = 2131756391;

        public static final int me_tab_title_ta_artist = 2131756392;

        public static final int me_tab_title_ta_library = 2131756393;

        public static final int me_user_liked_count = 2131756394;

        /**
         * minutes_ago (2131756396) and mtrl_chip_close_icon_content_description (2131756398) each
         * sit two above the field before them.
         */
        public static final int minutes_ago = 2131756396;

        public static final int mtrl_chip_close_icon_content_description = 2131756398;

        /**
         * A step of 34, from 2131756398 to 2131756432; the two no_network_* fields follow three
         * higher at 2131756435 and 2131756436.
         */
        public static final int network_toast_use_mobile_network_on_first = 2131756432;

        public static final int no_network_comment_failed = 2131756435;

        public static final int no_network_line = 2131756436;

        /**
         * password_toggle_content_description and the four path_* fields take 2131756460 to
         * 2131756464; the permission_* fields after them are spread out at 2131756466, 2131756472,
         * 2131756479 and 2131756481.
         */
        public static final int password_toggle_content_description = 2131756460;

        public static final int path_password_eye = 2131756461;

        public static final int path_password_eye_mask_strike_through = 2131756462;

        public static final int path_password_eye_mask_visible = 2131756463;

        public static final int path_password_strike_through = 2131756464;

        public static final int permission_camera_tips = 2131756466;

        public static final int permission_location_tips = 2131756472;

        public static final int permission_settings = 2131756479;

        public static final int permission_storage_tips = 2131756481;

        /**
         * From player_audio_focus_loss_hint through playlist_un_collect, 49 fields fill 2131756486
         * to 2131756534 without a gap, but only once playing_now_playing's 2131756516, set in the
         * static block, is counted, since its declaration carries no number.
         */
        public static final int player_audio_focus_loss_hint = 2131756486;

        public static final int player_play_failed = 2131756487;

        public static final int playing_artists_dialog_collect = 2131756488;

        public static final int playing_artists_dialog_collected = 2131756489;

        public static final int playing_artists_dialog_view_artists = 2131756490;

        public static final int playing_created_by = 2131756491;

        public static final int playing_daily_mix = 2131756492;

        public static final int playing_daily_mix_recommend_off = 2131756493;

        public static final int playing_dialog_close = 2131756494;

        public static final int playing_dialog_download_privilege = 2131756495;

        public static final int playing_dialog_lossless_quality = 2131756496;

        public static final int playing_dialog_member_library = 2131756497;

        public static final int playing_dialog_open_immediately = 2131756498;

        public static final int playing_dialog_playing_preview = 2131756499;

        public static final int playing_dialog_vip_guide = 2131756500;

        public static final int playing_follow = 2131756501;

        public static final int playing_following = 2131756502;

        public static final int playing_long_lyric_head = 2131756503;

        public static final int playing_mobile_alert_label = 2131756504;

        public static final int playing_more_dialog_add_to_playlist = 2131756505;

        public static final int playing_more_dialog_create = 2131756506;

        public static final int playing_more_dialog_create_playlist = 2131756507;

        public static final int playing_more_dialog_download = 2131756508;

        public static final int playing_more_dialog_hide = 2131756509;

        public static final int playing_more_dialog_report = 2131756510;

        public static final int playing_more_dialog_time_off = 2131756511;

        public static final int playing_more_dialog_view_album = 2131756512;

        public static final int playing_more_dialog_view_artist = 2131756513;

        public static final int playing_no_more_recommendation = 2131756514;

        public static final int playing_not_allow_play_with_mobile = 2131756515;

        /**
         * Declared as a blank final, this field receives its value only from the static
         * initializer at the end of StringResources. It is therefore not a constant variable,
         * unlike its neighbors: it cannot be a switch case label or an annotation element value,
         * and callers read the field at run time instead of an inlined copy. Reading it from
         * another class triggers initialization of StringResources, which reading a
         * literal-initialized field does not.
         */
        public static final int playing_now_playing;

        /**
         * playing_play_from at 2131756517 is two above playing_not_allow_play_with_mobile
         * (2131756515); the number in between is given to playing_now_playing by the static block,
         * which keeps the sorted values gapless.
         */
        public static final int playing_play_from = 2131756517;

        public static final int playing_playable_check_cannot_play = 2131756518;

        public static final int playing_queue = 2131756519;

        public static final int playing_queue_dialog_delete = 2131756520;

        public static final int playing_queue_dialog_play_queue_load_hint = 2131756521;

        public static final int playing_queue_dialog_play_queue_load_hint_recommend_off = 2131756522;

        public static final int playing_queue_dialog_will_play = 2131756523;

        public static final int playing_recent_play = 2131756524;

        public static final int playing_sleep_close = 2131756525;

        public static final int playing_sleep_time_off = 2131756526;

        public static final int playing_sleep_time_off_after = 2131756527;

        public static final int playing_switch_to_list = 2131756528;

        public static final int playing_switch_to_shuffle = 2131756529;

        public static final int playing_switch_to_single_loop = 2131756530;

        public static final int playing_toast_mobile_networkd_stream = 2131756531;

        public static final int playing_vip_guide = 2131756532;

        public static final int playlist_collect = 2131756533;

        public static final int playlist_un_collect = 2131756534;

        /**
         * The search_* fields begin after a step of 28, from 2131756534 to 2131756562, and
         * together with seconds_ago run 19 fields without a gap to 2131756580.
         */
        public static final int search_close = 2131756562;

        public static final int search_dialog_cancel = 2131756563;

        public static final int search_dialog_confirm = 2131756564;

        public static final int search_dialog_remove_all_history = 2131756565;

        public static final int search_empty_query = 2131756566;

        public static final int search_hint = 2131756567;

        public static final int search_history = 2131756568;

        public static final int search_menu_title = 2131756569;

        /**
         * search_queue_name (2131756570) precedes search_queue_name_recommend_off (2131756571)
         * because a name that is a prefix of another sorts first.
         */
        public static final int search_queue_name = 2131756570;

        public static final int search_queue_name_recommend_off = 2131756571;

        public static final int search_result_album = 2131756572;

        public static final int search_result_all = 2131756573;

        public static final int search_result_artist = 2131756574;

        public static final int search_result_empty = 2131756575;

        public static final int search_result_playlist = 2131756576;

        public static final int search_result_track = 2131756577;

        public static final int search_result_track_count_unit = 2131756578;

        public static final int search_result_view_all = 2131756579;

        public static final int seconds_ago = 2131756580;

        /**
         * song_tab_artist_invisible at 2131756584 is four above seconds_ago; the srl_* fields
         * begin three further on.
         */
        public static final int song_tab_artist_invisible = 2131756584;

        /**
         * The 17 srl_* fields hold 2131756587 to 2131756603 in steps of one; srl_header_secondary,
         * the 16th, is 2131756587 + 15 = 2131756602.
         */
        public static final int srl_component_falsify = 2131756587;

        public static final int srl_content_empty = 2131756588;

        public static final int srl_footer_failed = 2131756589;

        public static final int srl_footer_finish = 2131756590;

        public static final int srl_footer_loading = 2131756591;

        public static final int srl_footer_nothing = 2131756592;

        public static final int srl_footer_pulling = 2131756593;

        public static final int srl_footer_refreshing = 2131756594;

        public static final int srl_footer_release = 2131756595;

        public static final int srl_header_failed = 2131756596;

        public static final int srl_header_finish = 2131756597;

        public static final int srl_header_loading = 2131756598;

        public static final int srl_header_pulling = 2131756599;

        public static final int srl_header_refreshing = 2131756600;

        public static final int srl_header_release = 2131756601;

        public static final int srl_header_secondary = 2131756602;

        public static final int srl_header_update = 2131756603;

        /**
         * A step of 25 leads to status_bar_notification_info_overflow at 2131756628; text_err and
         * time_err follow at 2131756629 and 2131756630.
         */
        public static final int status_bar_notification_info_overflow = 2131756628;

        public static final int text_err = 2131756629;

        public static final int time_err = 2131756630;

        /**
         * The four track_* fields hold 2131756641 to 2131756644, eleven above time_err.
         */
        public static final int track_collect = 2131756641;

        public static final int track_menu_add_to_queue_failed = 2131756642;

        public static final int track_menu_add_to_queue_success = 2131756643;

        public static final int track_un_collect = 2131756644;

        /**
         * The second-largest step in the class, 61, runs from 2131756644 to 2131756705 for the two
         * user_menu_* fields.
         */
        public static final int user_menu_mute_account = 2131756705;

        public static final int user_menu_report_user = 2131756706;

        /**
         * weeks_ago closes the list with the highest value, 2131756708, two above
         * user_menu_report_user; a field added after it in name order needs a larger value to keep
         * the rising order.
         */
        public static final int weeks_ago = 2131756708;

        static {
            // This is the sole assignment to playing_now_playing. Java runs it once while
            // StringResources is initialized, before code in other classes reads the field. A
            // blank static final must be definitely assigned exactly once by the end of the
            // class's static initializers, so removing this line or adding a second assignment
            // stops the class from compiling. Its value, 2131756516, lies between
            // playing_not_allow_play_with_mobile and playing_play_from.
            playing_now_playing = 2131756516;
        }

    }
}
