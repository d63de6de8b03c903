/*
 * Callback contract for reporting an error; the throwable may be null.
 */
package androidx.navigation

interface ErrorHandler {
    fun onError(throwable: Throwable?)
}
