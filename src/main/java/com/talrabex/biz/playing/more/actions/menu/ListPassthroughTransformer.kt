/*
 * Returns the incoming action list unchanged, emitted as a single-item Observable, so the entity
 * and the view use the same list type.
 */
package com.talrabex.biz.playing.more.actions.menu

import com.talrabex.biz.playing.more.actions.data.MoreActionItem
import com.talrabex.common.ui.e2v.EntityConverter
import io.reactivex.Observable

class ListPassthroughTransformer : EntityConverter<List<MoreActionItem>, List<MoreActionItem>>() {
    override fun convert(entity: List<MoreActionItem>): Observable<List<MoreActionItem>> {
        return Observable.just(entity)
    }
}
