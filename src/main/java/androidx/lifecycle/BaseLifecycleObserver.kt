/*
 * Abstract LifecycleObserver base that adds no members of its own.
 */
package androidx.lifecycle

abstract class BaseLifecycleObserver : LifecycleObserver
