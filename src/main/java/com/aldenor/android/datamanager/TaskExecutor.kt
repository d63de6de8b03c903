package com.aldenor.android.datamanager

import io.reactivex.Observable
import java.util.concurrent.Callable

/**
 * Runs task and returns its result as an Observable. taskType goes with each submission.
 */
public interface TaskExecutor {
   public fun <T> submit(task: Callable<T>, taskType: Class<out Any>): Observable<T>
}
