/*
 * Marks same-type ObservableTransformers, such as IoMainTransformer, that set threading.
 */
package com.talrabex.common.arch.rxjava

import io.reactivex.ObservableTransformer

interface SchedulerTransformer<T> : ObservableTransformer<T, T>
