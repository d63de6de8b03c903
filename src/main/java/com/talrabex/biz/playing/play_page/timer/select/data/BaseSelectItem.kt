/*
 * Base for select-list rows; passes the row type's ordinal to AdapterItem.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem

internal abstract class BaseSelectItem(val selectItemType: SelectItemType) : AdapterItem(selectItemType.ordinal)
