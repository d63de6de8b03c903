/*
 * Exposes a single NavigationResult for callers to read.
 */
package androidx.navigation

interface ResultSource {
    val result: NavigationResult
}
