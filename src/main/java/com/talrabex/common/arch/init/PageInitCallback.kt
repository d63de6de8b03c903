/*
 * On every onResume, dispatches FirstPageResumed the first time any instance resumes. If the
 * instance was built with the idle flag set, it also queues a one-shot idle handler that
 * dispatches MessageQueueIdle. Both flags live in the companion, so every instance shares them and
 * each event is set up at most once.
 */
package com.talrabex.common.arch.init

import android.os.Looper
import android.os.MessageQueue
import com.talrabex.common.arch.init.stage.FirstPageResumed
import com.talrabex.common.arch.init.stage.MessageQueueIdle
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.init.InitDispatcher

class PageInitCallback(
        private val mNeedPerformMessageQueueIdle: Boolean
) : FragmentComponent{

    companion object{
        private var firstPageResumed = false
        private var idleHandlerQueued = false
    }

    object FirstPageIdleHandler : MessageQueue.IdleHandler{
        // Returning false removes the handler after its first run.
        override fun queueIdle(): Boolean {
            InitDispatcher.dispatch(MessageQueueIdle)
            return false
        }
    }

    override fun onResume() {
        if (!firstPageResumed) {
            firstPageResumed = true
            InitDispatcher.dispatch(FirstPageResumed)
        }

        if (mNeedPerformMessageQueueIdle && !idleHandlerQueued){
            idleHandlerQueued = true
            // Looper.myQueue() is the calling thread's queue, so the handler runs on that thread
            // once its pending messages are drained.
            Looper.myQueue().addIdleHandler(FirstPageIdleHandler)
        }
    }


}
