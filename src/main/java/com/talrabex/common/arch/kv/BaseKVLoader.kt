/*
 * Wraps one per-user key-value store with typed reads and writes, each in two forms: a direct call
 * that runs on the caller's thread, and an Observable form that puts the same call in a Callable
 * and submits it to the loader's job scheduler, tagged ReadJob or WriteJob. setDataSource must run
 * first. Until then mStorage is null, so every getter returns its default, every put, delete and
 * clear returns false, and contains and getAll return null. Each setDataSource call replaces
 * mStorage, and a submitted job reads mStorage when it runs, not when it is created.
 */
package com.talrabex.common.arch.kv

import com.aldenor.android.datamanager.DataLoader
import com.aldenor.android.datamanager.ReadJob
import com.aldenor.android.datamanager.TaskExecutor
import com.aldenor.android.datamanager.WriteJob
import com.talrabex.common.arch.rxjava.ValueHolder
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.lang.reflect.Type
import java.util.concurrent.Callable

/**
 * BaseKvLoader 的全称是 BaseKeyValueLoader
 */
abstract class BaseKVLoader(scheduler:TaskExecutor): DataLoader(scheduler){

    companion object {
        /**
         * The %s slot is filled with the uid in setDataSource, after the loader name has been put
         * in front.
         */
        private const val STORAGE_KEY = "user_%s_preference"
    }

    /**
     * Null until setDataSource runs; every accessor below checks it with a safe call rather than
     * failing.
     */
    var mStorage : KvStorage? = null
    val mCompositeDisposable = CompositeDisposable()

    /**
     * Prefix that keeps the stores of different loaders for the same user apart.
     */
    abstract val mName:String

    override fun setDataSource(uid: String?) {
        super.setDataSource(uid)
        // Example: mName "feed" and uid "42" give "feed_user_42_preference"; a null uid is
        // formatted as the text "null".
        val storageName = String.format("${mName}_$STORAGE_KEY", uid)
        // The store name is only logged at DEBUG level or below, and the logger is initialised on
        // demand before a tag is built.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.hasInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.buildTag("BaseKVLoader"), "storageName:$storageName")
        }
        // A new store is created on every call, so switching users drops the old store reference
        // instead of reusing it.
        mStorage = KvStorageImpl(storageName, 0)
    }

    fun getIntObservable(key: String, defaultValue: Int):Observable<Int>{
        // The anonymous Callable reads mStorage through the loader, so it sees whichever store is
        // current when the scheduler runs it.
        val callable = object :Callable<Int>{
            override fun call():Int {
                return mStorage?.getInt(key,defaultValue)?:defaultValue
            }
        }

        // The ReadJob class token is passed to the scheduler along with the work; the value
        // reaches subscribers through the returned Observable.
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Synchronous twin of getIntObservable; it blocks the calling thread for the length of the
     * store read.
     */
    fun getInt(key: String, defaultValue: Int):Int{
        return mStorage?.getInt(key,defaultValue)?:defaultValue
    }

    fun putIntObservable(key: String, value: Int): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                // let maps any non-null result of the store call to true; a missing store, or a
                // null result, gives false.
                return mStorage?.putInt(key,value)?.let { true } ?:false
            }
        }

        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    /**
     * Synchronous twin of putIntObservable, with the same true or false rule.
     */
    fun putInt(key: String, value: Int): Boolean{
        return mStorage?.putInt(key,value)?.let { true }?:false
    }

    fun getLongObservable(key: String, defaultValue: Long): Observable<Long>{
        val callable = object :Callable<Long>{
            override fun call():Long {
                return mStorage?.getLong(key,defaultValue)?:defaultValue
            }
        }

        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * The default is returned both when the key is absent and when no store has been set.
     */
    fun getLong(key: String, defaultValue: Long):Long{
        return mStorage?.getLong(key,defaultValue)?:defaultValue
    }

    fun putLongObservable(key: String, value: Long): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                return mStorage?.putLong(key,value)?.let { true } ?:false
            }
        }

        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun putLong(key: String, value: Long): Boolean{
        return mStorage?.putLong(key,value)?.let { true }?:false
    }

    fun getBooleanObservable(key: String, defaultValue: Boolean): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                return mStorage?.getBoolean(key,defaultValue)?: defaultValue
            }
        }

        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Same two-path rule as the other getters: the store's answer, or the default if there is no
     * store.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean{
        return mStorage?.getBoolean(key,defaultValue)?: defaultValue
    }

    fun putBooleanObservable(key: String, value: Boolean): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                return mStorage?.putBoolean(key,value)?.let { true }?:false
            }

        }

        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun putBoolean(key: String, value: Boolean): Boolean{
        return mStorage?.putBoolean(key,value)?.let { true }?:false
    }

    fun getStringObservable(key: String, default: String): Observable<String>{
        val callable = object :Callable<String>{
            override fun call():String {
                return mStorage?.getString(key,default)?:default
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Declared nullable, yet the elvis fallback means this expression yields the default rather
     * than null when the store has nothing.
     */
    fun getString(key: String, default: String): String?{
        return mStorage?.getString(key,default)?:default
    }

    /**
     * Asynchronous write; the Boolean says only whether a store was present and its call gave a
     * non-null result.
     */
    fun putStringObservable(key: String, value: String): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                return mStorage?.putString(key,value)?.let { true }?:false
            }

        }
        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun putString(key: String, value: String): Boolean{
        return mStorage?.putString(key,value)?.let { true }?:false
    }

    fun getFloatObservable(key: String, defaultValue: Float): Observable<Float>{
        val callable = object :Callable<Float>{
            override fun call():Float {
                return mStorage?.getFloat(key,defaultValue)?:defaultValue
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Blocking read on the caller's thread, falling back to defaultValue.
     */
    fun getFloat(key: String, defaultValue: Float): Float{
        return mStorage?.getFloat(key,defaultValue)?:defaultValue
    }

    fun putFloatObservable(key: String, value: Float): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                return mStorage?.putFloat(key,value)?.let { true }?:false
            }

        }

        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun putFloat(key: String, value: Float): Boolean{
        return mStorage?.putFloat(key,value)?.let { true }?:false
    }

    fun getDoubleObservable(key: String, defaultValue: Double): Observable<Double>{
        val callable = object :Callable<Double>{
            override fun call():Double {
                return mStorage?.getDouble(key,defaultValue)?:defaultValue
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Blocking read on the caller's thread, falling back to defaultValue.
     */
    fun getDouble(key: String, defaultValue: Double): Double{
        return mStorage?.getDouble(key,defaultValue)?:defaultValue
    }

    fun putDoubleObservable(key: String, value: Double): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                return mStorage?.putDouble(key,value)?.let { true }?:false
            }
        }
        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun putDouble(key: String, value: Double): Boolean{
        return mStorage?.putDouble(key,value)?.let { true }?:false
    }

    /**
     * The Class overload suits plain types; the value is wrapped in ValueHolder because RxJava 2
     * does not allow a null emission.
     */
    fun <T> getObjectObservable(key: String, clazz: Class<T>, defaultValue: T? = null): Observable<ValueHolder<T>>{
        val callable = object :Callable<ValueHolder<T>>{
            override fun call(): ValueHolder<T> {
                // T is erased, so a null object passes the cast and the holder carries it.
                @Suppress("UNCHECKED_CAST")
                return mStorage?.let { ValueHolder<T>(it.getObject(key,clazz,defaultValue) as T) }?:ValueHolder(defaultValue as T)
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T? = null): T?{
        // With no store the default comes back at once, without touching any lookup by class.
        val storage = mStorage ?: return defaultValue
        return storage.getObject(key,clazz,defaultValue)
    }

    /**
     * The Type overload lets callers pass a parameterised type, such as a generic list, that a
     * Class token cannot describe.
     */
    fun <T> getObjectObservable(key: String, type: Type, defaultValue: T? = null): Observable<ValueHolder<T>>{
        val callable = object :Callable<ValueHolder<T>>{
            override fun call(): ValueHolder<T> {
                @Suppress("UNCHECKED_CAST")
                return mStorage?.let { ValueHolder<T>(it.getObject<T>(key,type,defaultValue) as T) }?:ValueHolder(defaultValue as T)
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Same early return as the Class overload; otherwise the store decides how to rebuild the
     * object from the given Type.
     */
    fun <T> getObject(key: String, type: Type, defaultValue: T? = null): T?{
        val storage = mStorage ?: return defaultValue
        return storage.getObject(key,type,defaultValue)
    }

    fun putObjectObservable(key: String, obj: Any): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                // run is used here in place of let, with the same effect: a non-null result from
                // the store means true.
                return mStorage?.putObject(key,obj)?.run { true }?:false
            }

        }
        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun putObject(key: String, obj: Any): Boolean{
        return mStorage?.putObject(key,obj)?.run { true }?:false
    }

    /**
     * A missing store is emitted as a holder carrying null, so subscribers can tell it apart from
     * an empty map.
     */
    fun getAllObservable(): Observable<ValueHolder<out Map<String, *>?>>{
        val callable = object :Callable<ValueHolder<out Map<String, *>?>>{
            override fun call():ValueHolder<out Map<String, *>?> {
                // ValueHolder<Nothing?> is accepted here because the return type is declared with
                // out variance.
                return mStorage?.all?.run { ValueHolder(this) }?: ValueHolder<Nothing?>(null)
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Returns null, not an empty map, when no store has been set.
     */
    fun getAll(): Map<String,*>?{
        return mStorage?.all
    }

    fun deleteObservable(key: String): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call():Boolean {
                // The result reports only whether a store was present and answered with a non-null
                // value, not whether the key existed before.
                return mStorage?.remove(key)?.let { true }?:false
            }
        }
        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun delete(key: String): Boolean{
        return mStorage?.remove(key)?.let { true }?:false
    }

    /**
     * The holder carries null when there is no store, keeping three states: present, absent, and
     * unknown.
     */
    fun containsObservable(key: String): Observable<ValueHolder<Boolean?>>{
        val callable = object :Callable<ValueHolder<Boolean?>>{
            override fun call():ValueHolder<Boolean?> {
                return mStorage?.contains(key)?.run { ValueHolder<Boolean?>(this) }?:ValueHolder<Boolean?>(null)
            }
        }
        return getMJobScheduler().submit(callable, ReadJob::class.java)
    }

    /**
     * Three-state result: true or false from the store, or null before setDataSource.
     */
    fun contains(key: String): Boolean?{
        return mStorage?.contains(key)
    }

    fun clearStorageObservable(): Observable<Boolean>{
        val callable = object :Callable<Boolean>{
            override fun call(): Boolean {
                // Asynchronous clear of the whole per-user store, run as a WriteJob.
                return mStorage?.clear()?.run { true }?:false
            }
        }
        return getMJobScheduler().submit(callable, WriteJob::class.java)
    }

    fun clearStorage(): Boolean{
        // If the store is missing or clear() returns null, the elvis branch returns false from the
        // whole function; otherwise execution falls through to true.
        mStorage?.clear()?:let { return false }
        return true
    }
}
