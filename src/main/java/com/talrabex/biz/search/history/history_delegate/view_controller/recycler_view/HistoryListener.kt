/*
 * Declares no members of its own; every callback comes from HistoryItemListener.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view

import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.holder.HistoryItemListener

interface HistoryListener : HistoryItemListener
