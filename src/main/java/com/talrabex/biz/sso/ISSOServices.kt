/*
 * Contract for a service that reports its SSO status as an integer.
 */
package com.talrabex.biz.sso

interface ISSOServices {
    fun getSsoStatus(): Int
}
