/*
 * Lets the recycler layer accept track item callbacks under its own type name.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view

import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder.TrackItemListener

interface TrackRecyclerListener : TrackItemListener
