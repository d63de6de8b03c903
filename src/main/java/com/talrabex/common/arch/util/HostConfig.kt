/*
 * Holds boe and prod host pairs for the web, lynx, passport and api hosts, set through setters
 * that return the object so calls can be chained. Each getter picks a host from
 * EnvironmentConfig.isBoe when it is read, so the choice follows that flag at call time. Reading a
 * host before its setter has run throws IllegalStateException.
 */
package com.talrabex.common.arch.util

import com.talrabex.common.arch.config.EnvironmentConfig

object HostConfig {

    private var webHostPair: HostPair? = null
    private var lynxHostPair: HostPair? = null
    private var passportHostPair: HostPair? = null
    private var apiHostPair: HostPair? = null

    fun setWebHost(boe: String, prod: String): HostConfig {
        webHostPair = HostPair(boe, prod)
        return this
    }

    fun setLynxHost(boe: String, prod: String): HostConfig {
        lynxHostPair = HostPair(boe,prod)
        return this
    }

    fun setPassportHost(boe: String, prod: String): HostConfig {
        passportHostPair = HostPair(boe, prod)
        return this
    }

    fun setApiHost(boe: String, prod: String): HostConfig {
        apiHostPair = HostPair(boe, prod)
        return this
    }

    /**
     * Both hosts are kept, and the choice is made on each call.
     */
    class HostPair(private val boeHost: String, private val prodHost: String) {
        fun getHost(): String {
            return if (EnvironmentConfig.isBoe) boeHost else prodHost
        }
    }

    val webHost: String
        get() = webHostPair?.getHost() ?: throw IllegalStateException("mWebHost not init")

    val lynxHost: String
        get() = lynxHostPair?.getHost() ?: throw IllegalStateException("mLynxHost not init")

    val passportHost: String
        get() = passportHostPair?.getHost() ?: throw IllegalStateException("mPassportHost not init")

    val apiHost: String
        get() = apiHostPair?.getHost() ?: throw IllegalStateException("mApiHost not init")

}
