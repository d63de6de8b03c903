// Stand-in for the Lynx renderer's thread strategies (com.lynx.tasm, not served), by id.
package com.lynx.tasm

enum class ThreadStrategyForRendering(private val id: Int) {
    ALL_ON_UI(0), MOST_ON_TASM(1), PART_ON_LAYOUT(2), MULTI_THREADS(3);

    fun id() = id
}
