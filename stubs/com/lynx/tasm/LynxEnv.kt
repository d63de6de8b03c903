// Stand-in for the Lynx environment (com.lynx.tasm, not served; a renderer that can't be had
// here): it names the renderer's version, which is that of this stand-in.
package com.lynx.tasm

class LynxEnv private constructor() {
    fun getVersion(): String = "stand-in"

    companion object {
        private val instance = LynxEnv()

        fun inst(): LynxEnv = instance
    }
}
