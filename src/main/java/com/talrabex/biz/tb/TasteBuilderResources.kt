/*
 * Groups taste-builder resource ids by kind, with view ids, layouts, the navigation graph and one
 * string, each a property copied from R. Callers use the id, layout, navigation and string objects
 * instead of R.
 */
package com.talrabex.biz.tb

/**
 * The taste builder's resource ids, read from its generated R.
 */
object TasteBuilderResources {
    object id {
        val container_genre = R.id.container_genre
        /**
         * navigation_tab_play is read from R.id along with the view ids.
         */
        val navigation_tab_play = R.id.navigation_tab_play
        val next_step = R.id.next_step
        val scroll_view = R.id.scroll_view
        val selected_style = R.id.selected_style
        val tb_tv_skip = R.id.tb_tv_skip
        val tb_vp2 = R.id.tb_vp2
    }

    object layout {
        val arch_default_page_bg = R.layout.arch_default_page_bg
        val tb_fragment_music_style_select = R.layout.tb_fragment_music_style_select
        val tb_fragment_taste_builder = R.layout.tb_fragment_taste_builder
    }

    object navigation {
        /**
         * The taste builder's navigation graph, read from R.navigation.
         */
        val tb = R.navigation.tb
    }

    object string {
        val please_select_genre = R.string.please_select_genre
    }
}
