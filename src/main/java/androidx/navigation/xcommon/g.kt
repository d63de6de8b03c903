package androidx.navigation.xcommon

/**
 * Navigation options: launch flags (1 single top, 2 new document, 4 clear task), the destination
 * to pop up to first, and the four fragment animations.
 */
open class g(
    private val launchFlags: Int,
    private val popUpTo: Int,
    private val popUpToInclusive: Boolean,
    private val enterAnim: Int,
    private val exitAnim: Int,
    private val popEnterAnim: Int,
    private val popExitAnim: Int
) {
    /** Whether the back stack is cleared to the graph first. */
    fun k(): Boolean = launchFlags and 4 != 0

    fun l(): Int = popUpTo

    fun m(): Boolean = popUpToInclusive

    fun n(): Int = enterAnim

    fun o(): Int = exitAnim

    fun p(): Int = popEnterAnim

    fun q(): Int = popExitAnim

    companion object {
        /** A builder of options. */
        @JvmStatic
        fun a(): androidx.navigation.p.a_2 = androidx.navigation.p.a_2()
    }
}
