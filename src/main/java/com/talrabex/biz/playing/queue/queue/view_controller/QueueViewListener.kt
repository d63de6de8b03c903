/*
 * Single callback type combining queue item events with clicks on the load-state view.
 */
package com.talrabex.biz.playing.queue.queue.view_controller

import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.QueueItemStateListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener

interface QueueViewListener : QueueItemStateListener, OnStateViewClickListener
