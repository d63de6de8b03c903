package com.talrabex.common.ui.overlap

/**
 * 浮层 View
 * 支持设置显示类型，监听不同浮层的显示隐藏
 *
 * 实现优先级机制
 * 处理浮层冲突 (exclusive mode)
 * abort 当前已有浮层显示时，放弃显示自身
 * wait 加入等待队列，等待其他浮层消失后再弹出自己
 * */
interface OverlapView {
    fun getOverlapViewType(): OverlapViewType

    /**
     * Pending views are shown highest priority first.
     */
    fun getPriority(): Int = 1

    /**
     * By default a view is dropped if another is already showing.
     */
    fun getConflictStrategy(): ConflictStrategy = ConflictStrategy.ABORT

    fun addListener(listener: OverlapListener)

    companion object
}
