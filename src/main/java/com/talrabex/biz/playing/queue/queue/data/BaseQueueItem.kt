/*
 * Base type for every row in the queue list adapter.
 */
package com.talrabex.biz.playing.queue.queue.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class BaseQueueItem(viewType: Int) : AdapterItem(viewType)
