/*
 * Listener type the adapter takes, adding nothing to SugHolderListener.
 */
package com.talrabex.biz.search.sug.list.recycler_view

import com.talrabex.biz.search.sug.list.recycler_view.holder.SugHolderListener

interface SugListener : SugHolderListener
