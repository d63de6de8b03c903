/*
 * Kinds of history list item; FlowItem uses each ordinal as a view type.
 */
package com.talrabex.biz.search.history.history_delegate.data

enum class FlowItemType {
    TEXT
}
