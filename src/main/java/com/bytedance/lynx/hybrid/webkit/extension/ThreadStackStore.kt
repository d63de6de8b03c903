/*
 * Keeps named stacks per thread: each thread lazily gets an empty map, so pushes, pops and peeks
 * only see that thread's values.
 */
package com.bytedance.lynx.hybrid.webkit.extension

import java.util.Stack

private class ThreadStackStore {
    private class StackMapThreadLocal : ThreadLocal<MutableMap<String, Stack<Any?>>>() {
        override fun initialValue(): MutableMap<String, Stack<Any?>> {
            return mutableMapOf()
        }
    }

    companion object {
        private val threadStacks = StackMapThreadLocal()

        fun pop(name: String): Any? {
            // An unknown name gives null, and runCatching turns an EmptyStackException into null,
            // so the result matches a pushed null.
            return runCatching {
                threadStacks.get()?.get(name)?.pop()
            }.getOrNull()
        }

        fun push(name: String, o: Any?) {
            runCatching {
                threadStacks.get()?.let { map ->
                    map.getOrPut(name) { Stack() }.push(o)
                }
            }
        }

        fun peek(name: String): Any? {
            return runCatching {
                threadStacks.get()?.get(name)?.peek()
            }.getOrNull()
        }
    }
}
