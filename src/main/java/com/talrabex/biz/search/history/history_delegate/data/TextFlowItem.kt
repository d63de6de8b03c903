/*
 * A TEXT list item that holds one history search string.
 */
package com.talrabex.biz.search.history.history_delegate.data

class TextFlowItem(val text: String) : FlowItem(FlowItemType.TEXT)
