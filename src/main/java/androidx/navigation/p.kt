/*
 * Navigation options that extend g with extra fields for animations, pop behaviour, single-top and
 * restore flags, a popUpTo record and container data. Two builders create them: p.a copies twelve
 * fields from an existing p and also keeps bit flags inside enterAnim, while a_2 carries a
 * container id, four animations and a pop target. The controller's performNavigate uses toBuilder
 * to merge a caller's inclusive popUpTo into an action's options.
 */
package androidx.navigation

import androidx.navigation.xcommon.g

/**
 * The first seven parameters go to g and the rest stay here; enterAnim is both passed to g and
 * kept as a property.
 */
class p(
    val enterAnim: Int = 0,
    popUpToId: Int = 0,
    popUpToInclusive: Boolean = false,
    popEnterAnim: Int = 0,
    popExitAnim: Int = 0,
    popAnimDuration: Int = 0,
    popAnimAlpha: Int = 0,
    val exitAnim: Int = 0,
    val popInterpolator: Int = 0,
    val isSingleTop: Boolean = true,
    val isRestoreState: Boolean = true,
    val popFlags: Int = 0,
    val popUpTo: p.b? = null,
    val stackId: Int = 0,
    val layoutId: Int = 0,
    val isFirst: Boolean = true,
    val isAddToBackStack: Boolean = true,
    val requestFlags: Int = 0
) : g(enterAnim, popUpToId, popUpToInclusive, popEnterAnim, popExitAnim, popAnimDuration, popAnimAlpha) {

    /**
     * The builder starts from this object's values, so any field no setter touches keeps its value
     * in the rebuilt copy.
     */
    fun toBuilder(): p.a {
        return p.a(this)
    }

    /** A builder that keeps the container and the four animations of these options. */
    fun a(): a_2 = a_2(this)

    /**
     * Builds options with a container ([e]), the enter, exit, pop-enter and pop-exit animations
     * ([a], [b], [c], [d]) and a destination to pop up to; [a] with no argument builds them.
     */
    class a_2 @JvmOverloads constructor(options: p? = null) {
        // Each field starts from the given options, or from 0 or false when none are given.
        private var layoutId = options?.layoutId ?: 0
        private var enterAnim = options?.n() ?: 0
        private var exitAnim = options?.o() ?: 0
        private var popEnterAnim = options?.p() ?: 0
        private var popExitAnim = options?.q() ?: 0
        private var popUpToId = options?.l() ?: 0
        private var popUpToInclusive = options?.m() ?: false

        fun e(layoutId: Int): a_2 = apply { this.layoutId = layoutId }

        fun a(enterAnim: Int): a_2 = apply { this.enterAnim = enterAnim }

        fun b(exitAnim: Int): a_2 = apply { this.exitAnim = exitAnim }

        fun c(popEnterAnim: Int): a_2 = apply { this.popEnterAnim = popEnterAnim }

        fun d(popExitAnim: Int): a_2 = apply { this.popExitAnim = popExitAnim }

        // Replaces the pop target id and its inclusive flag together.
        fun a(destinationId: Int, inclusive: Boolean): a_2 = apply {
            popUpToId = destinationId
            popUpToInclusive = inclusive
        }

        // Passes 0 as the first constructor argument and layoutId by name; every other extra field
        // of p takes its default.
        fun a(): p = p(0, popUpToId, popUpToInclusive, enterAnim, exitAnim, popEnterAnim, popExitAnim,
            layoutId = layoutId)
    }

    /**
     * Exposes inclusive only through the read-only isInclusive, which performNavigate reads to
     * decide whether to copy popInterpolator.
     */
    class b {
        private var inclusive: Boolean = false

        val isInclusive
            get() = inclusive
    }

    /**
     * The default argument p() means a builder given no options starts from p's defaults,
     * including isSingleTop and isRestoreState set to true.
     */
    class a @JvmOverloads constructor(options: p = p()) {
        // Bit flags: 1 single top, 2 new document, 4 clear task.
        private var enterAnim: Int = options.enterAnim

        private var popUpToId: Int = options.l()

        private var popUpToInclusive: Boolean = options.m()

        private var popEnterAnim: Int = options.n()

        private var popExitAnim: Int = options.o()

        private var popAnimDuration: Int = options.p()

        private var popAnimAlpha: Int = options.q()

        private var exitAnim: Int = options.exitAnim

        private var popInterpolator: Int = options.popInterpolator

        private var singleTop: Boolean = options.isSingleTop

        private var restoreState: Boolean = options.isRestoreState

        private var popFlags: Int = options.popFlags

        /**
         * Sets or clears bit value 1 in enterAnim and leaves the other bits alone; e.g. enterAnim
         * 4 with true gives 5, and 5 with false gives 4.
         */
        fun setSingleTop(singleTop: Boolean): p.a {
            this.enterAnim = if (singleTop) this.enterAnim or 1
                        else this.enterAnim and 1.inv()

            return this
        }

        @Deprecated(message = """As per the {@link android.content.Intent#FLAG_ACTIVITY_NEW_DOCUMENT}
          documentation, it is recommended to use {@link android.R.attr#documentLaunchMode} on an
          Activity you wish to launch as a new document.""")
        /**
         * Same pattern on bit value 2: enterAnim 1 with true gives 3.
         */
        fun setNewDocument(newDocument: Boolean): p.a {
            this.enterAnim = if (newDocument) this.enterAnim or 2
                        else this.enterAnim and 2.inv()
            return this
        }

        @Deprecated(message = """Use {@link #setPopUpTo(int, boolean)} with the
          {@link NavDestination#getId() id} of the
          {@link androidx.navigation.NavController#getGraph() NavController's graph}
          and set inclusive to true.""")
        /**
         * Same pattern on bit value 4: enterAnim 7 with false gives 3.
         */
        fun setClearTask(clearTask: Boolean): p.a {
            this.enterAnim = if (clearTask) this.enterAnim or 4
                        else this.enterAnim and 4.inv()
            return this
        }

        /**
         * Sets the id and the inclusive flag together; the popUpTo field of p is not handled by
         * this builder.
         */
        fun setPopUpTo(destinationId: Int, inclusive: Boolean): p.a {
            popUpToId = destinationId
            popUpToInclusive = inclusive
            return this
        }

        fun setPopEnterAnim(popEnterAnim: Int): p.a {
            this.popEnterAnim = popEnterAnim
            return this
        }

        fun setPopExitAnim(popExitAnim: Int): p.a {
            this.popExitAnim = popExitAnim
            return this
        }

        fun setPopAnimDuration(popAnimDuration: Int): p.a {
            this.popAnimDuration = popAnimDuration
            return this
        }

        fun setPopAnimAlpha(popAnimAlpha: Int): p.a {
            this.popAnimAlpha = popAnimAlpha
            return this
        }

        /**
         * The only setter performNavigate calls, and only when the caller's popUpTo is inclusive.
         */
        fun setPopInterpolator(popInterpolator: Int): p.a {
            this.popInterpolator = popInterpolator
            return this
        }

        fun setPopFlags(popFlags: Int): p.a {
            this.popFlags = popFlags
            return this
        }

        fun setRestoreState(restoreState: Boolean): p.a {
            this.restoreState = restoreState
            return this
        }

        /**
         * Passes twelve fields in p's constructor order; popUpTo, stackId, layoutId, isFirst,
         * isAddToBackStack and requestFlags take their defaults.
         */
        fun build(): p {
            return p(enterAnim, popUpToId,
                    popUpToInclusive, popEnterAnim,
                    popExitAnim, popAnimDuration, popAnimAlpha,
                    exitAnim, popInterpolator, singleTop, restoreState, popFlags)
        }
    }
}
