/*
 * View types of suggestion rows; TEXT is the only one.
 */
package com.talrabex.biz.search.sug.list.data

enum class SugViewType {
    TEXT
}
