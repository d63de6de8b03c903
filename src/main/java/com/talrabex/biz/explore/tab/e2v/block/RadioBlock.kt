/*
 * Feed block of titled radios, tagged with the discover_feed_radio type string.
 */
package com.talrabex.biz.explore.tab.e2v.block

import com.talrabex.common.arch.db.entity.Radio

class RadioBlock(
    val title: String,
    val data: List<Radio>
) : Block("discover_feed_radio")
