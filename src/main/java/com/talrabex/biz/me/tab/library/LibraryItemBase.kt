package com.talrabex.biz.me.tab.library

import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * A row of the library list; viewType picks its holder in LibraryAdapter.createHolder.
 */
abstract class LibraryItemBase(viewType: Int) : AdapterItem(viewType)
