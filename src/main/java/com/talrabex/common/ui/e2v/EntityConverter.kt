/*
 * Turns one entity into a stream of view data; onStart and onStop bracket the controller's
 * lifetime.
 */
package com.talrabex.common.ui.e2v

import io.reactivex.Observable

/**
 * Entity 和 ViewData 转化者
 *
 */
abstract class EntityConverter<EntityType, ViewDataType> {
    abstract fun convert(entity: EntityType): Observable<ViewDataType>

    open fun onStart() {}

    open fun onStop() {}
}
