package com.talrabex.common.player.executor

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test

/** A worker handed out before the player's scheduler exists keeps running what it is given after it does. */
class PlayerSchedulerTest {

    @Test
    fun anEarlyWorkerRunsTasksBeforeAndAfterTheTargetIsSet() {
        val scheduler = PlayerScheduler()
        val worker = scheduler.createWorker()
        val ran = mutableListOf<String>()
        worker.schedule { ran += "before" }

        scheduler.setTarget(Schedulers.trampoline())
        worker.schedule { ran += "after" }

        assertEquals(listOf("before", "after"), ran)
    }
}
