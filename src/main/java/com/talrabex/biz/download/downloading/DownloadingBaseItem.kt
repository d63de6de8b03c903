/*
 * Base for downloading list items, passing its view type id on to AdapterItem.
 */
package com.talrabex.biz.download.downloading

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class DownloadingBaseItem(private val type: Int) : AdapterItem(type)
