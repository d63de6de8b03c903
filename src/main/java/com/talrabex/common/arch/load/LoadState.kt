/*
 * Models load status as a loading flag plus an error whose code picks the view, with shared preset
 * states in the companion. Callers compare states against these presets, so equality goes by
 * value. The many aliases and the Factory object return either a preset or a fresh success state.
 */
package com.talrabex.common.arch.load

import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.ErrorFactory

/**
 * error defaults to code 1000000, so a state built from isLoading alone carries that code.
 */
class LoadState(
        val isLoading: Boolean,
        val error: BaseLunaError = ErrorFactory.createSimpleError(1000000)
) {

    /**
     * States built separately count as equal when both fields match; whether two errors match
     * rests on BaseLunaError's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadState) return false
        return isLoading == other.isLoading && error == other.error
    }

    override fun hashCode(): Int {
        var result = if (isLoading) 1 else 0
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoadState(isLoading=$isLoading, error=$error)"
    }

    companion object {
        val loading = LoadState(isLoading = true)
        val unknownError = LoadState(isLoading = false, error = ErrorFactory.createSimpleError(1000000))
        val serverError = LoadState(isLoading = false, error = ErrorFactory.createSimpleError(2000000))
        val error2100101 = LoadState(isLoading = false, error = ErrorFactory.createSimpleError(2100101))
        val error2000001 = LoadState(isLoading = false, error = ErrorFactory.createSimpleError(2000001))

        // The states under the names callers ask for them: code 1000000 shows no state view,
        // 2000000 the empty one, 2000001 the error one.
        fun loading(): LoadState = loading

        /**
         * Builds a new instance on each call with the default 1000000 error, the same arguments as
         * unknownError, so it equals unknownError only if the two errors compare equal.
         */
        fun success(): LoadState = LoadState(isLoading = false)

        fun loaded(): LoadState = success()

        fun empty(): LoadState = serverError

        fun error(): LoadState = error2000001

        /**
         * These are getters, not stored fields, so each read calls through again.
         */
        val empty: LoadState get() = empty()

        val error: LoadState get() = error()

        val ok: LoadState get() = success()

        fun networkError(): LoadState = error2100101

        fun noContent(): LoadState = empty()

        // The same states under the constant names some callers use.
        val LOADING: LoadState get() = loading
        val SUCCESS: LoadState get() = success()
        val OK: LoadState get() = success()
        val DONE: LoadState get() = success()
        val EMPTY: LoadState get() = empty()
        val ERROR: LoadState get() = error()
        val NETWORK: LoadState get() = networkError()
        val SERVER_ERROR: LoadState get() = serverError
        val UNKNOWN_ERROR: LoadState get() = unknownError
    }

    object Factory {
        fun loading(): LoadState = Companion.loading()

        fun empty(): LoadState = Companion.empty()

        fun content(): LoadState = success()
    }
}
