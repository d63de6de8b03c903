/*
 * Adapts a KvStorageImpl to the Storage interface used by config sources such as
 * DeviceConfigSource. Each method first offers the call to PatchProxy and returns its result when
 * supported. Otherwise it forwards the same key and value, or default, unchanged to the wrapped
 * store. Reads and writes of every type share one store named by the constructor argument. So what
 * happens when a key written as one type is read as another is decided by KvStorageImpl.
 */
package com.talrabex.biz.main.init.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.storage.Storage

class LocalStorage(storageName: String) : Storage {
    /**
     * Created once per instance, and every accessor below goes through this one store.
     */
    private val storage = KvStorageImpl(storageName, 0)

    override fun getInt(key: String, defaultValue: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(key, defaultValue), this, changeQuickRedirect, false, 4525)
        if (result.isSupported) {
            return result.result as Int
        }
        // The default is passed through, so what comes back for a missing key is decided by
        // KvStorageImpl.
        return storage.getInt(key, defaultValue)
    }

    override fun putInt(key: String, value: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(key, value), this, changeQuickRedirect, false, 4516).isSupported) {
            return
        }
        storage.putInt(key, value)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(key, defaultValue), this, changeQuickRedirect, false, 4529)
        if (result.isSupported) {
            return result.result as Long
        }
        return storage.getLong(key, defaultValue)
    }

    override fun putLong(key: String, value: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(key, value), this, changeQuickRedirect, false, 4512).isSupported) {
            return
        }
        storage.putLong(key, value)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(key, defaultValue), this, changeQuickRedirect, false, 4524)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return storage.getBoolean(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(key, value), this, changeQuickRedirect, false, 4522).isSupported) {
            return
        }
        storage.putBoolean(key, value)
    }

    override fun getString(key: String, defaultValue: String): String {
        val result = PatchProxy.proxy(arrayOf(key, defaultValue), this, changeQuickRedirect, false, 4519)
        if (result.isSupported) {
            return result.result as String
        }
        return storage.getString(key, defaultValue)
    }

    override fun putString(key: String, value: String) {
        if (PatchProxy.proxy(arrayOf(key, value), this, changeQuickRedirect, false, 4520).isSupported) {
            return
        }
        storage.putString(key, value)
    }

    override fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T): T {
        val result = PatchProxy.proxy(arrayOf(key, clazz, defaultValue), this, changeQuickRedirect, false, 4518)
        if (result.isSupported) {
            return result.result as T
        }
        // Class-based lookup. getObjectByType below covers generic types such as a List of some
        // element type, which a plain Class cannot describe.
        return storage.getObject(key, clazz, defaultValue) as T
    }

    override fun <T> getObjectByType(key: String, type: TypeToken<T>, defaultValue: T): T {
        val result = PatchProxy.proxy(arrayOf(key, type, defaultValue), this, changeQuickRedirect, false, 4521)
        if (result.isSupported) {
            return result.result as T
        }
        // type.type takes the java.lang.reflect.Type out of the Gson TypeToken, so the same
        // getObject call can decode parameterised types.
        return storage.getObject(key, type.type, defaultValue) as T
    }

    override fun putObject(key: String, obj: Any) {
        if (PatchProxy.proxy(arrayOf(key, obj), this, changeQuickRedirect, false, 4515).isSupported) {
            return
        }
        // Accepts any object. Reading it back needs getObject or getObjectByType with a matching
        // class or type.
        storage.putObject(key, obj)
    }

    override fun contains(key: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 4527)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Lets a caller tell a stored value that equals the default apart from a key that was
        // never written.
        return storage.contains(key)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
