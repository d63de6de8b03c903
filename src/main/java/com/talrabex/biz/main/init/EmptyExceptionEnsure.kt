/*
 * Every method only computes its answer from its arguments and has no other effect. The callers'
 * branches run as they would with a reporting ensure; only the reporting is missing.
 */
package com.talrabex.biz.main.init

import com.bytedance.services.apm.api.IEnsure

/**
 * The ensure of release-channel builds: each check still answers whether it held, and a failure
 * is dropped without a report.
 */
class EmptyExceptionEnsure : IEnsure {
    override fun ensureTrue(b: Boolean) = b
    override fun ensureTrue(b: Boolean, msg: String?) = b
    override fun ensureTrue(b: Boolean, msg: String?, data: Map<String, String>?) = b
    /**
     * Only a null object fails; each overload ignores msg and data.
     */
    override fun ensureNotNull(obj: Any?) = obj != null
    override fun ensureNotNull(obj: Any?, msg: String?) = obj != null
    /**
     * A null collection counts as empty, so both null and an empty list return false.
     */
    override fun ensureNotEmpty(collect: Collection<Any>?) = !collect.isNullOrEmpty()
    override fun ensureNotReachHere() {}
    override fun ensureNotReachHere(msg: String?) {}
    override fun ensureNotReachHere(t: Throwable?) {}
    override fun ensureNotReachHere(t: Throwable?, msg: String?) {}
    override fun ensureNotReachHere(msg: String?, data: Map<String, String>?) {}
    override fun ensureNotReachHere(t: Throwable?, msg: String?, data: Map<String, String>?) {}
    /**
     * ensureFalse returns true when the condition is false, the mirror of ensureTrue.
     */
    override fun ensureFalse(b: Boolean) = !b
    override fun ensureFalse(b: Boolean, msg: String?) = !b
    override fun ensureFalse(b: Boolean, msg: String?, data: Map<String, String>?) = !b
    /**
     * The throwable is neither logged nor rethrown, so the caller goes on as if it had been
     * reported.
     */
    override fun reportLogException(t: Throwable?) {}
    override fun reportLogException(throwable: Throwable?, msg: String?) {}
    override fun reportLogException(callDepth: Int, throwable: Throwable?, msg: String?) {}
}
