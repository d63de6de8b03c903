/*
 * Extension helpers that attach an event context to a single item, a list or a PageData page, and
 * number the items' ranks. Each attach helper gives attachEventContext a clone or a derived
 * context, because attachEventContext writes request and group fields into the object it receives.
 * A null context is reported through a_2.a and leaves the items unchanged. Rank helpers belong
 * after a context is attached, since items without one are skipped.
 */
package com.talrabex.common.arch.tea

import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.tea.EventContext

fun <T : DataContext> T.withPageContext(context: EventContext?) : T {
    if (context == null) {
        a_2.a("context is null")
        return this
    }
    this.attachEventContext(context.clone())
    return this
}

fun <T : DataContext> List<T>.withPageContext(context: EventContext?) : List<T> {
    for (item in this) {
        item.withPageContext(context)
    }
    return this
}

fun <T : DataContext> List<T>.withPageContextList(context: EventContext?): List<T> = withPageContext(context)

/**
 * 加载更多后追加该页数据时确保rank连续，
 * 如果没有previousLastItem则默认从1开始
 * 适用于页码加载的情况
 */
fun <T : DataContext> PageData<T>.fillRankAfter(previousLastItem: PageData<T>?) {
    // If the previous page's last item had rank 20, the new items get 21, 22 and so on; with no
    // previous page, item or rank, numbering starts at 1.
    var previousLastRank = previousLastItem?.lastItem()?.context?.rank
    var newRank = previousLastRank?.plus(1)?:1
    for (item in items) {
        item.context ?.run {
            rank = newRank
            newRank ++
        }
    }
}

fun <T : DataContext> List<T>.fillRankWithDefault() = fillRank()

/**
 * With startRank 5 and three items where the second has no context, the first and third get ranks
 * 5 and 6.
 */
fun <T : DataContext> List<T>.fillRank(startRank: Int = 1){
    var newRank = startRank
    for (item in this) {
        item.context ?.run {
            rank = newRank
            newRank ++
        }
    }
}

fun <T : DataContext> PageData<T>.withPageContext(context: EventContext?) : PageData<T> {
    this.items.withPageContext(context)
    return this
}

fun <T : DataContext> T.withFromDataContext(context: EventContext?) : T {
    if (context == null) {
        a_2.a("context is null")
        return this
    }
    // The clone's from context is itself cloned with this context's group id and type, so the item
    // records the group it came from; when from is null, null is passed.
    this.attachEventContext(context.clone(newFrom = context.from?.clone(newGroupId = context.groupId, newGroupType = context.groupType)))
    return this
}

fun <T : DataContext> List<T>.withFromDataContext(context: EventContext?) : List<T> {
    for (item in this) {
        item.withFromDataContext(context)
    }
    return this
}

fun <T : DataContext> List<T>.withFromDataContextList(context: EventContext?): List<T> = withFromDataContext(context)

fun <T : DataContext> PageData<T>.withFromDataContext(context: EventContext?) : PageData<T> {
    this.items.withFromDataContext(context)
    return this
}

fun <T : DataContext> T.withParentContext(context: EventContext?) : T {
    if (context == null) {
        a_2.a("context is null")
        return this
    }
    // Builds the new context with EventContext.createFrom rather than cloning the given one.
    this.attachEventContext(EventContext.createFrom(context))
    return this
}
