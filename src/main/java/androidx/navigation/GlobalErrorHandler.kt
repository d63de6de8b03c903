/*
 * Process-wide mutable slot for one ErrorHandler, null until assigned.
 */
package androidx.navigation

object GlobalErrorHandler {

    var handler: ErrorHandler? = null
}
