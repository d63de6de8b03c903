package com.talrabex.biz.playing.play_page.timer.select.recycler_view

import com.talrabex.biz.playing.play_page.timer.select.recycler_view.holder.OnItemClickListener

/**
 * Click callback the adapter and holders take, adding nothing to OnItemClickListener.
 */
interface SelectItemListener : OnItemClickListener
