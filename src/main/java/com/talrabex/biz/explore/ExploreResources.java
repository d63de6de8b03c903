/*
 * Exposes resource ids of the explore module as constants in nested classes, each field copying
 * one field of this package's R class, so callers write ExploreResources.Id.x instead of R.id.x.
 * There are no methods and no mutable state, so no call order matters. A field's resource type
 * comes from its initializer, not from its nested class's name: ExploreDrawables holds R.string
 * ids and Integers holds an R.id. Some ids appear in two nested classes under the same name with
 * the same value, for example common_base2 in Color and ExploreColorRes.
 */
package com.talrabex.biz.explore;

/**
 * Resource ids of the explore module, grouped the way its callers name them; each field reads R.
 */
public final class ExploreResources {

    /**
     * Two color ids, both repeated under the same names in ExploreColorRes. Color.common_red4 and
     * ExploreColorRes.common_red4 both equal R.color.common_red4, so either one resolves to the
     * same color, and a change to that color resource reaches both.
     */
    public static final class Color {
        public static final int common_base2 = R.color.common_base2;
        public static final int common_red4 = R.color.common_red4;
    }

    /**
     * Six color resource ids. Four of them (color_transparent, common_base5, common_base6,
     * common_bg) exist only here, so code that needs them must use this class rather than Color.
     */
    public static final class ExploreColorRes {
        public static final int color_transparent = R.color.color_transparent;
        public static final int common_base2 = R.color.common_base2;
        public static final int common_base5 = R.color.common_base5;
        public static final int common_base6 = R.color.common_base6;
        public static final int common_bg = R.color.common_bg;
        public static final int common_red4 = R.color.common_red4;
    }

    /**
     * Dimension resource ids, not sizes. A caller turns one into pixels through Resources, for
     * example getDimensionPixelSize(ExploreDimens.iconfont_size_20).
     */
    public static final class ExploreDimens {
        /**
         * Same value as dimen.arch_navigation_bar_height below, since both read
         * R.dimen.arch_navigation_bar_height.
         */
        public static final int arch_navigation_bar_height = R.dimen.arch_navigation_bar_height;
        public static final int explore_app_bar_height = R.dimen.explore_app_bar_height;
        /**
         * iconfont_size_20, iconfont_size_52 and iconfont_size_60 are three separate dimen ids.
         * The numbers are only part of the resource names and are not read by any code here.
         */
        public static final int iconfont_size_20 = R.dimen.iconfont_size_20;
        public static final int iconfont_size_52 = R.dimen.iconfont_size_52;
        public static final int iconfont_size_60 = R.dimen.iconfont_size_60;
    }

    /**
     * Every field here reads R.string, so each value is a string resource id, to be resolved with
     * getString or set as text.
     */
    public static final class ExploreDrawables {
        /**
         * Also present in the lowercase string class with the same value.
         */
        public static final int arch_error_un_playable = R.string.arch_error_un_playable;
        public static final int arch_state_net_error = R.string.arch_state_net_error;
        public static final int explore_all_track = R.string.explore_all_track;
        public static final int explore_click_add_description = R.string.explore_click_add_description;
        public static final int explore_create_playlist_fail = R.string.explore_create_playlist_fail;
        public static final int explore_create_playlist_success = R.string.explore_create_playlist_success;
        public static final int explore_playlist_add_track_download_tab_name = R.string.explore_playlist_add_track_download_tab_name;
        public static final int explore_playlist_add_track_fail = R.string.explore_playlist_add_track_fail;
        public static final int explore_playlist_add_track_favorite_tab_name = R.string.explore_playlist_add_track_favorite_tab_name;
        public static final int explore_playlist_add_track_recent_tab_name = R.string.explore_playlist_add_track_recent_tab_name;
        public static final int explore_playlist_add_track_success = R.string.explore_playlist_add_track_success;
        public static final int explore_playlist_add_track_title = R.string.explore_playlist_add_track_title;
        public static final int explore_playlist_create_up_to_limit = R.string.explore_playlist_create_up_to_limit;
        public static final int explore_playlist_include_sensitive_word = R.string.explore_playlist_include_sensitive_word;
        public static final int explore_playlist_info_update_success = R.string.explore_playlist_info_update_success;
        public static final int explore_playlist_share_not_support_private_playlist = R.string.explore_playlist_share_not_support_private_playlist;
        public static final int explore_playlist_share_not_support_private_user = R.string.explore_playlist_share_not_support_private_user;
        /**
         * The iconfont_ entries are string ids like the rest of this class.
         * iconfont_nav_arrow_left also appears in Str with the same value.
         */
        public static final int iconfont_metab_more = R.string.iconfont_metab_more;
        public static final int iconfont_nav_arrow_left = R.string.iconfont_nav_arrow_left;
        public static final int iconfont_rank_down = R.string.iconfont_rank_down;
        public static final int iconfont_rank_equal = R.string.iconfont_rank_equal;
        public static final int iconfont_rank_up = R.string.iconfont_rank_up;
        /**
         * Entries without the explore_ prefix (arch_, iconfont_, load_hint_, me_) are still read
         * from this package's R, the same class every other field uses.
         */
        public static final int load_hint_share_track_id_clipped = R.string.load_hint_share_track_id_clipped;
        public static final int me_playlist_manage_empty = R.string.me_playlist_manage_empty;
    }

    /**
     * Holds a single string id. Other string ids of the module sit in ExploreDrawables, Str and
     * string, so looking one up by name may mean checking all four classes.
     */
    public static final class ExploreStrings {
        public static final int explore_artist_about_artist_more = R.string.explore_artist_about_artist_more;
    }

    /**
     * The only style resource id in the class. The field keeps R's capitalised name, unlike the
     * lowercase names elsewhere.
     */
    public static final class ExploreStyles {
        public static final int SFTextRegularTextViewStyle = R.style.SFTextRegularTextViewStyle;
    }

    /**
     * R.id values, covering both view ids and the explore_action_to_ ids. The related id
     * explore_action_to_playlist_edit is not here; it sits in Integers under another name.
     */
    public static final class Id {
        /**
         * The explore_action_to_ entries are ordinary R.id values. The build assigns them, and
         * each is distinct from every other R.id value.
         */
        public static final int explore_action_to_album = R.id.explore_action_to_album;
        public static final int explore_action_to_album_track_download = R.id.explore_action_to_album_track_download;
        public static final int explore_action_to_album_track_manage = R.id.explore_action_to_album_track_manage;
        public static final int explore_action_to_artist = R.id.explore_action_to_artist;
        public static final int explore_action_to_artist_track = R.id.explore_action_to_artist_track;
        public static final int explore_action_to_artist_track_download = R.id.explore_action_to_artist_track_download;
        public static final int explore_action_to_artist_track_manage = R.id.explore_action_to_artist_track_manage;
        public static final int explore_action_to_playlist = R.id.explore_action_to_playlist;
        public static final int explore_action_to_playlist_download = R.id.explore_action_to_playlist_download;
        public static final int explore_action_to_playlist_manage = R.id.explore_action_to_playlist_manage;
        public static final int explore_action_to_playlist_preview = R.id.explore_action_to_playlist_preview;
        public static final int explore_aiv_album_cover = R.id.explore_aiv_album_cover;
        public static final int explore_aiv_preview_bg = R.id.explore_aiv_preview_bg;
        public static final int explore_aiv_preview_cover = R.id.explore_aiv_preview_cover;
        /**
         * Also present in the lowercase id class, where it reads the same R.id field and so holds
         * the same value.
         */
        public static final int explore_aiv_track_list_cover = R.id.explore_aiv_track_list_cover;
        public static final int explore_aiv_track_list_creator_avatar = R.id.explore_aiv_track_list_creator_avatar;
        public static final int explore_appbar_track_list = R.id.explore_appbar_track_list;
        public static final int explore_artist_introduction = R.id.explore_artist_introduction;
        public static final int explore_ceiling_background = R.id.explore_ceiling_background;
        public static final int explore_chart_track_view = R.id.explore_chart_track_view;
        public static final int explore_cl_creator_container = R.id.explore_cl_creator_container;
        public static final int explore_collapsing_track_list = R.id.explore_collapsing_track_list;
        public static final int explore_context_empty_stub = R.id.explore_context_empty_stub;
        public static final int explore_gradient_nav_bar_bottom = R.id.explore_gradient_nav_bar_bottom;
        public static final int explore_gradient_nav_bar_top = R.id.explore_gradient_nav_bar_top;
        public static final int explore_gradient_view = R.id.explore_gradient_view;
        public static final int explore_header_track_view = R.id.explore_header_track_view;
        public static final int explore_ic_like = R.id.explore_ic_like;
        public static final int explore_ic_right_arrow = R.id.explore_ic_right_arrow;
        public static final int explore_ic_share = R.id.explore_ic_share;
        public static final int explore_ifv_chart_track_rank_state = R.id.explore_ifv_chart_track_rank_state;
        public static final int explore_iv_cover = R.id.explore_iv_cover;
        public static final int explore_nav_bar_track_list = R.id.explore_nav_bar_track_list;
        public static final int explore_navigation_bar = R.id.explore_navigation_bar;
        public static final int explore_nb_add_track = R.id.explore_nb_add_track;
        public static final int explore_nb_playlist_preview = R.id.explore_nb_playlist_preview;
        public static final int explore_nsv_playlist_preview = R.id.explore_nsv_playlist_preview;
        public static final int explore_play_header = R.id.explore_play_header;
        public static final int explore_refresh_layout = R.id.explore_refresh_layout;
        public static final int explore_ri_add_track = R.id.explore_ri_add_track;
        public static final int explore_rv_add_track_sub_tab = R.id.explore_rv_add_track_sub_tab;
        public static final int explore_rv_artist_track = R.id.explore_rv_artist_track;
        public static final int explore_rv_choose_content = R.id.explore_rv_choose_content;
        public static final int explore_rv_track_list = R.id.explore_rv_track_list;
        public static final int explore_rv_track_menu = R.id.explore_rv_track_menu;
        public static final int explore_srl_artist_track = R.id.explore_srl_artist_track;
        public static final int explore_state_view = R.id.explore_state_view;
        public static final int explore_tlphv_play_all = R.id.explore_tlphv_play_all;
        public static final int explore_track_list_refresh_layout = R.id.explore_track_list_refresh_layout;
        public static final int explore_tv_album_name = R.id.explore_tv_album_name;
        public static final int explore_tv_album_release_time = R.id.explore_tv_album_release_time;
        public static final int explore_tv_album_track_quantity = R.id.explore_tv_album_track_quantity;
        public static final int explore_tv_chart_return_top = R.id.explore_tv_chart_return_top;
        public static final int explore_tv_chart_track_rank = R.id.explore_tv_chart_track_rank;
        public static final int explore_tv_like_count = R.id.explore_tv_like_count;
        public static final int explore_tv_playlist_title = R.id.explore_tv_playlist_title;
        public static final int explore_tv_preview_desc = R.id.explore_tv_preview_desc;
        public static final int explore_tv_preview_title = R.id.explore_tv_preview_title;
        public static final int explore_tv_share_count = R.id.explore_tv_share_count;
        public static final int explore_tv_track_list_creator_name = R.id.explore_tv_track_list_creator_name;
        public static final int explore_tv_track_list_desc = R.id.explore_tv_track_list_desc;
        public static final int explore_tv_track_list_name = R.id.explore_tv_track_list_name;
        public static final int explore_v_nav_bar_middle = R.id.explore_v_nav_bar_middle;
        public static final int explore_vp_add_track = R.id.explore_vp_add_track;
        public static final int explore_vs_header_content = R.id.explore_vs_header_content;
        /**
         * The only field in Id without the explore_ prefix; it still reads this package's R.
         */
        public static final int result_container = R.id.result_container;
    }

    /**
     * Despite the class name, this holds an R.id value, and the field's name differs from the R
     * name. A search for the explore_action_to_playlist_edit constant therefore finds it only
     * here, not in Id.
     */
    public static final class Integers {
        // The navigator hands a page's result back under the id of the destination it opened.
        public static final int playlist_edit_request_id = R.id.explore_action_to_playlist_edit;
    }

    /**
     * One layout id, for inflating through LayoutInflater.inflate. The module's other layouts are
     * split between Layout2 and layout.
     */
    public static final class Layout {
        public static final int explore_item_playlist_view = R.layout.explore_item_playlist_view;
    }

    /**
     * Eighteen layout ids, none of which repeats one in Layout or layout, so each layout is
     * reachable through exactly one nested class.
     */
    public static final class Layout2 {
        public static final int explore_artist_item_about = R.layout.explore_artist_item_about;
        public static final int explore_artist_item_album_grid_style = R.layout.explore_artist_item_album_grid_style;
        public static final int explore_artist_item_album_line_style = R.layout.explore_artist_item_album_line_style;
        public static final int explore_artist_item_see_all_album = R.layout.explore_artist_item_see_all_album;
        public static final int explore_chart_item_return_top = R.layout.explore_chart_item_return_top;
        public static final int explore_chart_item_track_item = R.layout.explore_chart_item_track_item;
        public static final int explore_fragment_add_track_base_sub_tab = R.layout.explore_fragment_add_track_base_sub_tab;
        public static final int explore_fragment_artist_track = R.layout.explore_fragment_artist_track;
        public static final int explore_fragment_artist_track_overlap = R.layout.explore_fragment_artist_track_overlap;
        public static final int explore_fragment_choose_playlist = R.layout.explore_fragment_choose_playlist;
        public static final int explore_fragment_playlist_preview = R.layout.explore_fragment_playlist_preview;
        public static final int explore_fragment_track_list_overlap = R.layout.explore_fragment_track_list_overlap;
        public static final int explore_fragment_track_menu = R.layout.explore_fragment_track_menu;
        public static final int explore_header_album = R.layout.explore_header_album;
        public static final int explore_header_favorite_playlist = R.layout.explore_header_favorite_playlist;
        public static final int explore_header_playlist = R.layout.explore_header_playlist;
        public static final int explore_state_resource_not_found = R.layout.explore_state_resource_not_found;
        public static final int explore_track_view_chart_track = R.layout.explore_track_view_chart_track;
    }

    /**
     * Four string ids. iconfont_nav_arrow_left repeats ExploreDrawables.iconfont_nav_arrow_left
     * with the same value, while the other three exist only here.
     */
    public static final class Str {
        public static final int explore_playlist_content_include_sensitive_word = R.string.explore_playlist_content_include_sensitive_word;
        public static final int explore_playlist_preview_edit_button = R.string.explore_playlist_preview_edit_button;
        public static final int iconfont_nav_arrow_left = R.string.iconfont_nav_arrow_left;
        public static final int load_hint_server_error = R.string.load_hint_server_error;
    }

    /**
     * The only field that reads R.navigation. Its value identifies the navigation resource named
     * explore, not a view.
     */
    public static final class Tab {
        public static final int explore = R.navigation.explore;
    }

    /**
     * The lowercase classes from here on share the nested class names R itself uses (dimen,
     * drawable, id, layout, string). This one repeats ExploreDimens.arch_navigation_bar_height.
     */
    public static final class dimen {
        public static final int arch_navigation_bar_height = R.dimen.arch_navigation_bar_height;
    }

    /**
     * The only drawable resource ids in the class, to be resolved as drawables, for example with
     * View.setBackgroundResource.
     */
    public static final class drawable {
        public static final int explore_user_profile_follow_bg = R.drawable.explore_user_profile_follow_bg;
        public static final int explore_user_profile_followed_bg = R.drawable.explore_user_profile_followed_bg;
    }

    /**
     * Eighteen view ids. Java treats id and Id as two distinct nested classes, so
     * ExploreResources.id.explore_gradient_view and ExploreResources.Id.explore_gradient_view are
     * different fields holding the same value.
     */
    public static final class id {
        public static final int explore_aiv_track_list_cover = R.id.explore_aiv_track_list_cover;
        public static final int explore_fl_playlist = R.id.explore_fl_playlist;
        public static final int explore_gradient_view = R.id.explore_gradient_view;
        public static final int explore_header_tab = R.id.explore_header_tab;
        public static final int explore_ifv_search = R.id.explore_ifv_search;
        public static final int explore_left_title = R.id.explore_left_title;
        public static final int explore_ll_follow = R.id.explore_ll_follow;
        public static final int explore_navigation_gradient_blur = R.id.explore_navigation_gradient_blur;
        public static final int explore_rv_block = R.id.explore_rv_block;
        public static final int explore_rv_playlist = R.id.explore_rv_playlist;
        public static final int explore_status_stub = R.id.explore_status_stub;
        public static final int explore_title_mask = R.id.explore_title_mask;
        public static final int explore_title_status_stub = R.id.explore_title_status_stub;
        public static final int explore_tv_artist_name = R.id.explore_tv_artist_name;
        public static final int explore_tv_follow = R.id.explore_tv_follow;
        public static final int explore_tv_follow_count = R.id.explore_tv_follow_count;
        public static final int explore_tv_follower_count = R.id.explore_tv_follower_count;
        public static final int explore_tv_playlist_block_title = R.id.explore_tv_playlist_block_title;
    }

    /**
     * One layout id, separate from those in Layout and Layout2.
     */
    public static final class layout {
        public static final int explore_block_playlist = R.layout.explore_block_playlist;
    }

    /**
     * Two string ids: arch_error_un_playable equals ExploreDrawables.arch_error_un_playable, while
     * explore_release_time exists only here.
     */
    public static final class string {
        public static final int arch_error_un_playable = R.string.arch_error_un_playable;
        public static final int explore_release_time = R.string.explore_release_time;
    }
}
