/*
 * Connects an EntityController to an EntityConverter and publishes the converted view data to a
 * single listener. Construction attaches a scheduler to the entity controller, so each
 * scheduleUpdate there eventually runs updateCallback, which converts the controller's current
 * entity. Each conversion disposes the previous one, so only the latest subscription can deliver.
 * Every delivered value is cached in viewData and passed to the listener. release tears down the
 * conversion, the entity subscriptions, the scheduler and the converter, in that order.
 */
package com.talrabex.common.ui.e2v

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class Entity2ViewDataController<EntityType, ViewDataType>(
        mConverter: EntityConverter<EntityType, ViewDataType>,
        mEntityController: EntityController<EntityType>,
        schedulerFactory: SchedulerFactory = DebouncedScheduler.DebouncedSchedulerFactory()
) {
    private val converter = mConverter
    private val entityController = mEntityController

    /**
     * Declared before scheduler so that it is already initialised when passed to the factory
     * below, since property initialisers run in declaration order.
     */
    private val updateCallback: () -> Unit = {
        runConvert(this)
    }
    private val scheduler = schedulerFactory.create(updateCallback)

    /**
     * Runs after converter, entityController, updateCallback and scheduler are set, but before the
     * fields declared below it are initialised. The scheduler is attached before onStart, so an
     * update requested from onStart finds a scheduler.
     */
    init {
        entityController.setScheduler(scheduler)
        scheduler.reset()
        converter.onStart()
    }

    private var disposable: Disposable? = null
    private var viewData: ViewDataType? = null
    private var listener: ((ViewDataType?) -> Unit)? = null

    fun setListener(listener: (ViewDataType?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 19579).isSupported) {
            return
        }

        this.listener = listener
        // Replays the last converted value at once, so a listener set late does not have to wait
        // for the next conversion.
        viewData?.let {
            notifyListener(it)
        }
    }

    private fun convert() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19582).isSupported) {
            return
        }

        // A null entity skips conversion and leaves the running conversion and the cached viewData
        // untouched.
        entityController.getEntity()?.let {
            //取消之前的
            disposable?.dispose()
            // Values arrive on whatever thread the converter's Observable emits on; nothing here
            // switches threads before the listener runs.
            disposable = converter.convert(it).subscribe(Consumer<ViewDataType> {
                dispatchViewData(this, it)
            }, ConvertErrorLogger)
        }
    }

    object ConvertErrorLogger : Consumer<Throwable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun accept(t: Throwable?) {
            if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 19578).isSupported) {
                return
            }

            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized) {
                    LazyLogger.initLogger()
                }
                if (t == null) {
                    ALog.e(LazyLogger.threadTag("Entity2ViewDataController"), "doConvert(), convert failed")
                } else {
                    ALog.e(LazyLogger.threadTag("Entity2ViewDataController"), "doConvert(), convert failed", t)
                }
            }
        }
    }

    private fun setViewData(data: ViewDataType) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 19581).isSupported) {
            return
        }

        viewData = data

        viewData?.let {
            notifyListener(it)
        }
    }

    private fun notifyListener(data: ViewDataType) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 19583).isSupported) {
            return
        }

        listener?.invoke(data)
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19585).isSupported) {
            return
        }

        // The in-flight conversion is disposed first, so no further value reaches setViewData
        // during teardown. The listener and viewData stay set.
        disposable?.dispose()
        entityController.dispose()
        scheduler.cancel()
        converter.onStop()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun <EntityType, ViewDataType> runConvert(c: Entity2ViewDataController<EntityType, ViewDataType>) {
            if (PatchProxy.proxy(arrayOf(c), null, changeQuickRedirect, true, 19584).isSupported) {
                return
            }

            c.convert()
        }

        private fun <EntityType, ViewDataType> dispatchViewData(c: Entity2ViewDataController<EntityType, ViewDataType>, data: ViewDataType) {
            if (PatchProxy.proxy(arrayOf(c, data), null, changeQuickRedirect, true, 19580).isSupported) {
                return
            }

            c.setViewData(data)
        }
    }
}
