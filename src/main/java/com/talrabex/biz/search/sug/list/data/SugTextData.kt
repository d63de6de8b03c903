/*
 * Wraps one suggestion text as a list item of the TEXT view type.
 */
package com.talrabex.biz.search.sug.list.data

internal class SugTextData(val sugText: SugText) : SugViewData(SugViewType.TEXT)
