/*
 * Abstract holder of the latest entity and of the scheduler that an Entity2ViewDataController
 * attaches to it. setEntity stores the value and then asks the scheduler to start, so the
 * conversion reads it later through getEntity. Several setEntity calls within one scheduler window
 * therefore leave only the last entity to convert. Subscriptions added to the composite disposable
 * end when dispose runs.
 */
package com.talrabex.common.ui.e2v

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 数据中心，保存了ViewData所需的所有Model, 所有的模型发生变化都应该通知该类更新，该类负责此条件下的更新联动；
 *
 * 原则上连通一个#Entity2ViewDataController一起使用
 */
abstract class EntityController<EntityType> {
    private var scheduler: Scheduler? = null
    private var entity: EntityType? = null
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    fun getCompositeDisposable(): io.reactivex.disposables.CompositeDisposable {
        return compositeDisposable
    }

    fun scheduleUpdate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19586).isSupported) {
            return
        }

        // Without a scheduler, an IllegalStateException is built and passed on rather than thrown
        // here, and the safe call below then starts nothing.
        if (scheduler == null) {
            com.bytedance.services.apm.api.a_2.a(IllegalStateException("please ensure Entity2ViewDataController and EntityController is init in the same thread"))
        }
        scheduler?.start()
    }

    open fun setScheduler(scheduler: Scheduler) {
        if (PatchProxy.proxy(arrayOf(scheduler), this, changeQuickRedirect, false, 19587).isSupported) {
            return
        }

        this.scheduler = scheduler
    }

    open fun dispose() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19589).isSupported) {
            return
        }

        // A disposed CompositeDisposable also disposes anything added to it afterwards.
        compositeDisposable.dispose()
    }

    open fun setEntity(entity: EntityType) {
        if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect, false, 19588).isSupported) {
            return
        }

        // Stored before scheduling, so the conversion that follows sees this value.
        this.entity = entity
        scheduleUpdate()
    }

    fun getEntity(): EntityType? {
        return entity
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
