/*
 * Wraps the ordered view items that the suggestion list shows.
 */
package com.talrabex.biz.search.sug.list.data

class SugListData(val items: List<SugViewData>)
