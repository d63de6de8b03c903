/*
 * Callback that DataManager's notifyListeners invokes after setUid stores a new uid.
 */
package com.aldenor.android.datamanager

public interface DataChangeListener {
   public fun onUidChanged()
}
