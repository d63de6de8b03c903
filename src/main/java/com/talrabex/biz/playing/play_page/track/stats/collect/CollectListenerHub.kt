/*
 * Forwards start and stop calls to every registered listener, in the order they were added.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

class CollectListenerHub : CollectListener, ListenerRegistry {

    private val listeners = ArrayList<CollectListener>()

    override fun addListener(listener: CollectListener) {
        // A listener that is already registered is ignored, so each one is called once per event.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    override fun onStop() {
        for (listener in listeners) {
            listener.onStop()
        }
    }
    override fun onStart() {
        for (listener in listeners) {
            listener.onStart()
        }
    }

}
