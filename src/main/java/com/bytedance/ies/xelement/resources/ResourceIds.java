/*
 * Holds fixed integer identifiers as public static final int fields in two nested holder classes,
 * which callers read by qualified name, for example ResourceIds.DrawableIds.notification_bg.
 * Nothing is computed here. Most fields have literal initializers and so are compile-time
 * constants that the compiler copies into each calling class. The x_audio fields in each holder
 * are blank finals set in a static initializer, so callers read them from the field at run time,
 * and the first such read triggers initialization of the holder that declares them.
 */
package com.bytedance.ies.xelement.resources;

/**
 * The outer class declares no fields or methods of its own and only groups the two holders. An
 * instance made through the implicit constructor would carry no state.
 */
public final class ResourceIds {

    /**
     * Values here rise in declaration order but not always by one. For example,
     * abc_btn_check_material is 2131165193 and the next field is 2131165195. So no caller may
     * derive an id by adding an offset to a neighbouring field; each must be read from its own
     * field.
     */
    public static final class DrawableIds {
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
        public static final int abc_action_bar_item_background_material = 2131165191;
        public static final int abc_btn_borderless_material = 2131165192;
        public static final int abc_btn_check_material = 2131165193;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
        public static final int abc_btn_colored_material = 2131165197;
        public static final int abc_btn_default_mtrl_shape = 2131165198;
        public static final int abc_btn_radio_material = 2131165199;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
        public static final int abc_cab_background_internal_bg = 2131165205;
        public static final int abc_cab_background_top_material = 2131165206;
        public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
        public static final int abc_control_background_material = 2131165208;
        public static final int abc_dialog_material_background = 2131165209;
        public static final int abc_edit_text_material = 2131165210;
        public static final int abc_ic_ab_back_material = 2131165211;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
        public static final int abc_ic_clear_material = 2131165213;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
        public static final int abc_ic_go_search_api_material = 2131165215;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
        public static final int abc_ic_menu_overflow_material = 2131165218;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
        public static final int abc_ic_search_api_material = 2131165222;
        public static final int abc_ic_voice_search_api_material = 2131165223;
        public static final int abc_item_background_holo_dark = 2131165224;
        public static final int abc_item_background_holo_light = 2131165225;
        public static final int abc_list_divider_material = 2131165226;
        public static final int abc_list_divider_mtrl_alpha = 2131165227;
        public static final int abc_list_focused_holo = 2131165228;
        public static final int abc_list_longpressed_holo = 2131165229;
        public static final int abc_list_pressed_holo_dark = 2131165230;
        public static final int abc_list_pressed_holo_light = 2131165231;
        public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
        public static final int abc_list_selector_background_transition_holo_light = 2131165233;
        public static final int abc_list_selector_disabled_holo_dark = 2131165234;
        public static final int abc_list_selector_disabled_holo_light = 2131165235;
        public static final int abc_list_selector_holo_dark = 2131165236;
        public static final int abc_list_selector_holo_light = 2131165237;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
        public static final int abc_popup_background_mtrl_mult = 2131165239;
        public static final int abc_ratingbar_indicator_material = 2131165240;
        public static final int abc_ratingbar_material = 2131165241;
        public static final int abc_ratingbar_small_material = 2131165242;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
        public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
        public static final int abc_seekbar_thumb_material = 2131165248;
        public static final int abc_seekbar_tick_mark_material = 2131165249;
        public static final int abc_seekbar_track_material = 2131165250;
        public static final int abc_spinner_mtrl_am_alpha = 2131165251;
        public static final int abc_spinner_textfield_background_material = 2131165252;
        public static final int abc_switch_thumb_material = 2131165255;
        public static final int abc_switch_track_mtrl_alpha = 2131165256;
        public static final int abc_tab_indicator_material = 2131165257;
        public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
        public static final int abc_text_cursor_material = 2131165259;
        public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
        public static final int abc_textfield_default_mtrl_alpha = 2131165264;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
        public static final int abc_textfield_search_material = 2131165267;
        public static final int abc_vector_test = 2131165268;
        /**
         * The numbering jumps here from 2131165268 on the line above to 2131165836, so this group
         * is not contiguous with the abc_ group. From this line through
         * notify_panel_notification_icon_bg the values do step by one, up to 2131165847.
         */
        public static final int notification_action_background = 2131165836;
        public static final int notification_bg = 2131165837;
        public static final int notification_bg_low = 2131165838;
        public static final int notification_bg_low_normal = 2131165839;
        public static final int notification_bg_low_pressed = 2131165840;
        public static final int notification_bg_normal = 2131165841;
        public static final int notification_bg_normal_pressed = 2131165842;
        public static final int notification_icon_background = 2131165843;
        public static final int notification_template_icon_bg = 2131165844;
        public static final int notification_template_icon_low_bg = 2131165845;
        public static final int notification_tile_bg = 2131165846;
        public static final int notify_panel_notification_icon_bg = 2131165847;
        public static final int tooltip_frame_dark = 2131165952;
        public static final int tooltip_frame_light = 2131165953;
        /**
         * These six are blank finals with no initializer. The compiler therefore requires exactly
         * one assignment to each in the static block below: dropping an assignment or adding a
         * second one fails compilation. Because they are not constant expressions, they cannot
         * serve as switch case labels or annotation element values, unlike the literal fields
         * above.
         */
        public static final int x_audio_default_ic_notification_musci_play;
        public static final int x_audio_default_ic_notification_music_next;
        public static final int x_audio_default_ic_notification_music_next_disabled;
        public static final int x_audio_default_ic_notification_music_pause;
        public static final int x_audio_default_ic_notification_music_prev;
        public static final int x_audio_default_ic_notification_music_prev_disabled;

        // Assigned here, so these are not compile-time constants.
        static {
            // The block runs once, when DrawableIds is first initialized, and assigns the six
            // consecutive values 2131165992 through 2131165997 in declaration order. Reading a
            // literal field such as notification_bg does not start this initialization, because
            // that value is already inlined into the caller. Only reading one of these six fields
            // does.
            x_audio_default_ic_notification_musci_play = 2131165992;
            x_audio_default_ic_notification_music_next = 2131165993;
            x_audio_default_ic_notification_music_next_disabled = 2131165994;
            x_audio_default_ic_notification_music_pause = 2131165995;
            x_audio_default_ic_notification_music_prev = 2131165996;
            x_audio_default_ic_notification_music_prev_disabled = 2131165997;
        }
    }

    /**
     * Same layout as DrawableIds: literal constants first, then one blank final set in a static
     * block. The abc_ entries run without gaps from 2131755019 to 2131755045, which accounts for
     * the 27 fields through abc_toolbar_collapse_description.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131755019;
        public static final int abc_action_bar_up_description = 2131755020;
        public static final int abc_action_menu_overflow_description = 2131755021;
        public static final int abc_action_mode_done = 2131755022;
        public static final int abc_activity_chooser_view_see_all = 2131755023;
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
        public static final int abc_searchview_description_clear = 2131755038;
        public static final int abc_searchview_description_query = 2131755039;
        public static final int abc_searchview_description_search = 2131755040;
        public static final int abc_searchview_description_submit = 2131755041;
        public static final int abc_searchview_description_voice = 2131755042;
        public static final int abc_shareactionprovider_share_with = 2131755043;
        public static final int abc_shareactionprovider_share_with_application = 2131755044;
        public static final int abc_toolbar_collapse_description = 2131755045;
        /**
         * After the abc_ run the values become sparse, for example app_name at 2131755146 and
         * hours_ago at 2131756032. Here too each id must come from its own field rather than from
         * arithmetic on a neighbour.
         */
        public static final int app_name = 2131755146;
        public static final int hours_ago = 2131756032;
        public static final int just_now = 2131756172;
        public static final int minutes_ago = 2131756396;
        public static final int search_menu_title = 2131756569;
        public static final int status_bar_notification_info_overflow = 2131756628;
        /**
         * The only blank final in this holder, subject to the same single-assignment rule and the
         * same limits on use in switch labels or annotations. StringIds is initialized on its own:
         * reading this field does not initialize DrawableIds, and initializing ResourceIds
         * initializes neither holder.
         */
        public static final int x_audio_default_player_service_channel_id;

        // Assigned here, so this is not a compile-time constant.
        static {
            // Since this value is read from the field at run time rather than inlined, a caller
            // compiled earlier picks up a changed number here without being recompiled. A changed
            // literal constant above would instead keep its old value in any caller that was not
            // recompiled.
            x_audio_default_player_service_channel_id = 2131756709;
        }
    }

}
