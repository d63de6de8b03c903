package com.talrabex.common.ui.anim

import android.animation.AnimatorListenerAdapter

/**
 * An animator listener whose callbacks do nothing until overridden.
 */
open class SimpleAnimatorListener : AnimatorListenerAdapter()
