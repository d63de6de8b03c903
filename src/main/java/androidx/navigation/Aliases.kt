package androidx.navigation

/*
 * The app calls the classes of this package by short names as well. Each short name points at the
 * readable class that holds it; callers use the readable members.
 */

/** The app's navigation controller. */
typealias n = UltraNavController

/** A navigation interceptor; fragments that handle back presses implement it too. */
typealias d = NavigationHandler

/** An interceptor's answer. */
typealias i = PendingNavigation

/** A fragment that takes its state back from new arguments. */
typealias e = StateRestorer

typealias k = NavigationResult

typealias g = ResultSource

typealias h = ResultListener

typealias c = ErrorHandler

typealias m = UltraFragmentNavigator

typealias UriDeepLink = o
