/*
 * Keeps one process-wide cache of DataLoader instances, created on demand and pointed at the
 * current uid as their data source. setUid stores a new uid, gives it to the scheduler as its
 * token, passes it to every cached loader and then notifies listeners. Whenever a loader receives
 * a data source, runMigrations compares the loader's version with the one in dataStore and
 * enqueues a chain of migrations on the scheduler. The stored version moves forward only when a
 * MigrationRunnable runs. init registers DefaultFactory and initializes dataStore once.
 */
package com.aldenor.android.datamanager

import android.content.Context
import androidx.collection.ArrayMap
import com.aldenor.android.datamanager.internal.DataStore
import com.aldenor.android.datamanager.internal.DefaultFactory
import com.aldenor.android.datamanager.internal.DefaultJobScheduler
import com.aldenor.android.datamanager.internal.FactoryRegistry
import java.util.concurrent.CopyOnWriteArrayList

public object DataManager {
   private val listeners: CopyOnWriteArrayList<DataChangeListener> = CopyOnWriteArrayList()
   /**
    * Keyed by loader class; every access runs under synchronized(loaders), because ArrayMap does
    * no locking of its own.
    */
   private val loaders: ArrayMap<Class<out DataLoader>, DataLoader> = ArrayMap()
   private val factoryRegistry: FactoryRegistry = FactoryRegistry()
   private val loaderManager: DefaultJobScheduler = DefaultJobScheduler(factoryRegistry)
   private val dataStore: DataStore = DataStore()
   /**
    * Null until the first setUid, so loaders created before then get a null data source.
    */
   private var uid: String? = null
   @Volatile
   private var initialized: Boolean = false

   /**
    * Holds the loaders lock so getLoader cannot add an entry while this loop iterates.
    */
   private fun dispatchDataSource(data: String) {
      synchronized(loaders) {
         for (loader in loaders.values) {
            loader.setDataSource(data)
            runMigrations(loader)
         }
      }
   }

   private fun notifyListeners() {
      for (listener in listeners) {
         listener.onUidChanged()
      }
   }

   /**
    * Example: the loader wants version 3 and the stored version is 1, with migrations 1→2, 1→3 and
    * 2→3. Of the two starting at 1, 1→3 spans more versions, so it is enqueued alone and the loop
    * ends. With no migration from the current version, the error is reported and steps already
    * enqueued stay queued.
    */
   private fun runMigrations(loader: DataLoader) {
      val version = loader.version
      val versionKey = loader.versionKey
      var dbVersion = dataStore.getVersion(versionKey)
      // A stored version above the loader's is left as it is.
      if (dbVersion >= version) {
         return
      }
      val migrations = loader.getMigrations()

      while (dbVersion < version) {
         // Of the migrations starting at the current version, take the one spanning the most versions.
         val migration: Migration? = migrations
            ?.filter { it.fromVersion == dbVersion }
            ?.maxByOrNull { it.toVersion - it.fromVersion }
         if (migration == null) {
            val error = IllegalStateException("no migration can migrate from version: " + dbVersion)
            DataManagerConfig.errorReporter?.report(error)
            return
         }

         // A step that does not move forward would keep the loop at the same version forever or
         // send it backwards.
         if (migration.toVersion <= migration.fromVersion) {
            val message = "toVersion should greater than fromVersion, fromVersion: " + migration.fromVersion +
               ", toVersion: " + migration.toVersion
            val error = IllegalStateException(message)
            DataManagerConfig.errorReporter?.report(error)
            return
         }

         // Only the local copy advances here, so the next pass looks for a step starting at the
         // new version.
         dbVersion = migration.toVersion
         loaderManager.enqueueMigration(migration, MigrationRunnable(versionKey, migration))
      }
   }

   public fun init(context: Context) {
      if (initialized) {
         return
      }
      initialized = true
      registerFactory(DefaultFactory())
      dataStore.init(context)
   }

   /**
    * A repeated uid is ignored, so loaders are not re-pointed and listeners are not called again.
    */
   public fun setUid(uid: String) {
      if (uid == this.uid) {
         return
      }
      this.uid = uid
      loaderManager.token = uid
      dispatchDataSource(uid)
      notifyListeners()
   }

   /**
    * The loader class needs a public constructor that takes a TaskExecutor; a missing one makes
    * getConstructor throw. Each class is created once and then returned from the cache.
    */
   public fun <T : DataLoader> getLoader(clazz: Class<T>): T {
      synchronized(loaders) {
         val loader = loaders[clazz]
         if (loader == null) {
            val instance = clazz.getConstructor(TaskExecutor::class.java).newInstance(loaderManager)
            loaders[clazz] = instance
            instance.setDataSource(uid)
            runMigrations(instance)
            return instance
         }
         @Suppress("UNCHECKED_CAST")
         return loader as T
      }
   }

   /**
    * The registry is shared with loaderManager, so factories added here are visible to it.
    */
   public fun registerFactory(factory: ExecutorFactory) {
      factoryRegistry.register(factory)
   }

   // Stores the new version once the migration has succeeded.
   private class MigrationRunnable(private val versionKey: String, private val migration: Migration) : Runnable {
      override fun run() {
         dataStore.setVersion(versionKey, migration.toVersion)
      }
   }
}
