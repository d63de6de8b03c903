/*
 * Joins track row callbacks with the state-view click and refresh roles, as
 * TrackListViewController.attach requires.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshListener

interface TrackListView : TrackListCallback, OnStateViewClickListener, RefreshListener
