/*
 * Combines several Storage instances into one, with list order setting read precedence. Reads ask
 * each storage whether it contains the key and use the first match. If none match, the caller's
 * default is returned without any storage reading it. With an empty list, reads return the
 * default, writes do nothing and contains is false.
 */
package com.talrabex.common.storage

import com.google.gson.reflect.TypeToken

/**
 * Writes go to every storage; reads come from the first storage that contains the key.
 */
class CompositeStorage(private val mStorage: List<Storage>) : Storage {
    override fun getInt(key: String, defaultValue: Int): Int {
        // For storages [A, B] with the key only in B, B's value is returned. If both hold it, A
        // wins even when B was written later through another path.
        return findStorage(key)?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun putInt(key: String, value: Int) {
        // Writes run in list order. If one storage throws, the storages after it are not written.
        mStorage.forEach { it.putInt(key, value) }
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return findStorage(key)?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun putLong(key: String, value: Long) {
        mStorage.forEach { it.putLong(key, value) }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return findStorage(key)?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun putBoolean(key: String, value: Boolean) {
        mStorage.forEach { it.putBoolean(key, value) }
    }

    override fun getString(key: String, defaultValue: String): String {
        return findStorage(key)?.getString(key, defaultValue) ?: defaultValue
    }


    override fun putString(key: String, value: String) {
        mStorage.forEach { it.putString(key, value) }
    }

    override fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T): T {
        // The storage is chosen only by contains, so a value that exists but cannot be read as
        // clazz is left to that storage to handle, and later storages are not tried.
        val storage = findStorage(key) ?: return defaultValue
        return storage.getObject(key, clazz, defaultValue)
    }

    override fun <T> getObjectByType(key: String, type: TypeToken<T>, defaultValue: T): T {
        val storage = findStorage(key) ?: return defaultValue
        return storage.getObjectByType(key, type, defaultValue)
    }

    override fun putObject(key: String, obj: Any) {
        mStorage.forEach { it.putObject(key, obj) }
    }

    override fun contains(key: String): Boolean {
        // Matches findStorage: a key counts as present if any storage has it.
        return mStorage.any { it.contains(key) }
    }

    private fun findStorage(key: String): Storage? {
        return mStorage.find { it.contains(key) }
    }
}
