/*
 * One versioned step: subclasses set fromVersion and toVersion, and migrate performs the work as
 * an Observable.
 */
package com.aldenor.android.datamanager

import io.reactivex.Observable

public abstract class Migration {
   public var fromVersion: Int = 0
      protected set

   public var toVersion: Int = 0
      protected set

   public abstract fun migrate(): Observable<Int>
}
