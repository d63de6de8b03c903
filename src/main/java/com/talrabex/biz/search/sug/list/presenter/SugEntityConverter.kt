/*
 * Turns a SugEntity into list data. Each entry that has a suggestion becomes a text item whose
 * match with the query is colored. Each item also carries the request info and an event context
 * with its position.
 */
package com.talrabex.biz.search.sug.list.presenter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.talrabex.biz.search.R
import com.talrabex.biz.search.sug.event.SugEventContext
import com.talrabex.biz.search.sug.list.data.SugEntity
import com.talrabex.biz.search.sug.list.data.SugListData
import com.talrabex.biz.search.sug.list.data.SugText
import com.talrabex.biz.search.sug.list.data.SugTextData
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getColor2
import io.reactivex.Observable

class SugEntityConverter : EntityConverter<SugEntity, SugListData>() {

    private val brandColor = getColor2(R.color.common_brand2)
    private val greyColor = getColor2(R.color.common_grey2)

    override fun convert(entity: SugEntity): Observable<SugListData> {
        val results = entity.sugs ?: emptyList()
        var index = 0

        val sugTextDataList = results.mapNotNull {
            // Counts every entry, including skipped ones, so index - 1 is the entry's position in
            // the original list. For example, with a null suggestion at 0, the next item gets
            // position 1.
            index++
            it.suggestion?.let { suggestion ->
                val eventContext = SugEventContext(entity.eventContext, index - 1, entity.query, suggestion)
                val sugText = SugText(it.groupId, highlightMatch(suggestion, entity.query))
                sugText.attachRequestInfo(entity.statusInfo, entity.sugSearchId)
                sugText.attachEventContext(eventContext)
                SugTextData(sugText)
            }
        }
        return Observable.just(SugListData(sugTextDataList))
    }

    // Colors the whole text on an exact match, otherwise the first case-insensitive occurrence of the query
    private fun highlightMatch(text: String, query: String): CharSequence {
        // An exact match ignoring case, such as text "Cat" for query "cat", colors the whole text
        // in the brand color.
        if (text.equals(query, ignoreCase = true)) {
            val ss = SpannableStringBuilder()
            val start = ss.length
            ss.append(text)
            ss.setSpan(ForegroundColorSpan(brandColor), start, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return ss
        }

        // For example, text "red cat" with query "cat" gives index 4, so characters 4 to 7 are
        // colored grey.
        val index = text.indexOf(query, ignoreCase = true)
        if (index != -1) {
            val ss = SpannableStringBuilder(text)
            ss.setSpan(ForegroundColorSpan(greyColor), index, index + query.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return ss
        }
        // With no match, the plain text is returned unstyled.
        return text
    }
}
