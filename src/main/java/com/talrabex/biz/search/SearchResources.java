/*
 * Exposes the search module's resource ids as int constants in nested classes sorted by kind:
 * colors, layouts, the navigation graph, view ids, strings and icon-font strings. Each constant
 * copies an id from the module's R, so other code can reach search resources through these names.
 * Color and colors both hold color ids, and LayoutIds and SearchLayouts both hold layout ids.
 */
package com.talrabex.biz.search;

/**
 * Resource ids of the search module, grouped the way its callers name them; each field reads R.
 */
public final class SearchResources {

    /**
     * Holds only common_base4; the other color ids are in colors.
     */
    public static final class Color {
        public static final int common_base4 = R.color.common_base4;
    }

    /**
     * Layouts for the search pages and their rows, taken from R.layout.
     */
    public static final class LayoutIds {
        public static final int search_empty_history_layout = R.layout.search_empty_history_layout;
        public static final int search_flow_item_view = R.layout.search_flow_item_view;
        public static final int search_fragemnt_overlap = R.layout.search_fragemnt_overlap;
        public static final int search_fragment = R.layout.search_fragment;
        public static final int search_fragment_sug = R.layout.search_fragment_sug;
        public static final int search_result_add_playlist_view = R.layout.search_result_add_playlist_view;
        public static final int search_result_track_view = R.layout.search_result_track_view;
    }

    public static final class ModuleIds {
        /**
         * The module's navigation graph, read from R.navigation rather than R.id.
         */
        public static final int search = R.navigation.search;
    }

    /**
     * View ids from R.id for the views inside the search layouts.
     */
    public static final class SearchIds {
        public static final int search_add_playlist_track_view = R.id.search_add_playlist_track_view;
        public static final int search_collect = R.id.search_collect;
        public static final int search_fragment = R.id.search_fragment;
        public static final int search_history_container_view = R.id.search_history_container_view;
        public static final int search_ifv_more = R.id.search_ifv_more;
        public static final int search_ifv_remove_all = R.id.search_ifv_remove_all;
        public static final int search_impression_view = R.id.search_impression_view;
        public static final int search_load_state_view = R.id.search_load_state_view;
        public static final int search_lyrics = R.id.search_lyrics;
        public static final int search_lyrics_container = R.id.search_lyrics_container;
        public static final int search_rv_history = R.id.search_rv_history;
        public static final int search_rv_result_content = R.id.search_rv_result_content;
        public static final int search_rv_sug = R.id.search_rv_sug;
        public static final int search_tv_flow_item = R.id.search_tv_flow_item;
    }

    /**
     * The album result layout, kept apart from the layouts in LayoutIds.
     */
    public static final class SearchLayouts {
        public static final int search_result_album_view = R.layout.search_result_album_view;
    }

    /**
     * Dialog texts from R.string: the cancel and confirm labels and the remove-all-history text.
     */
    public static final class StringIds {
        public static final int search_dialog_cancel = R.string.search_dialog_cancel;
        public static final int search_dialog_confirm = R.string.search_dialog_confirm;
        public static final int search_dialog_remove_all_history = R.string.search_dialog_remove_all_history;
    }

    /**
     * Further color ids, apart from common_base4 in Color.
     */
    public static final class colors {
        public static final int common_base2 = R.color.common_base2;
        public static final int common_base5 = R.color.common_base5;
        public static final int common_base6 = R.color.common_base6;
    }

    /**
     * These icons are string resources read from R.string, not drawables.
     */
    public static final class icons {
        public static final int iconfont_metab_followed = R.string.iconfont_metab_followed;
        public static final int iconfont_playlist_add = R.string.iconfont_playlist_add;
    }
}
