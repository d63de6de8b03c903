// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): its event bus. An observer names the event
// classes it takes; notify hands an event to them on the main thread, notifyNow at once.
package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

open class BaseEvent

interface Observer {
    fun listEvents(): Array<out Class<out BaseEvent?>?>

    fun onEvent(event: BaseEvent)
}

object EventManager {
    private val observers = CopyOnWriteArrayList<Observer>()
    private val main = Handler(Looper.getMainLooper())

    fun register(observer: Observer) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregister(observer: Observer) {
        observers.remove(observer)
    }

    fun notify(event: BaseEvent) {
        main.post { notifyNow(event) }
    }

    fun notifyNow(event: BaseEvent) {
        for (observer in observers) {
            if (observer.listEvents().any { it != null && it.isInstance(event) }) observer.onEvent(event)
        }
    }
}
