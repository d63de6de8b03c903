/*
 * Work unit contract: a string tag plus a no-argument execute method.
 */
package com.talrabex.biz.main.launch

interface LaunchTask {
    fun getTag():String
    fun execute()
}
