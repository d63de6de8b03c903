/*
 * Joins the recycler, state-view click and refresh listener roles, so one screen object can feed
 * TrackListLoadMoreController.setup.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackRecyclerListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshListener

interface TrackListScreen : TrackRecyclerListener, OnStateViewClickListener, RefreshListener
