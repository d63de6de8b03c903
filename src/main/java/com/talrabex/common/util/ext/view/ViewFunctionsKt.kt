package com.talrabex.common.util.ext.view

import android.view.View
import android.view.ViewGroup

// The same helpers as in ViewExtKt, called with the view as argument.

fun inflate(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean): View = parent.inflate(layoutId, attachToRoot)

fun inflateLayout(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean): View = parent.inflate(layoutId, attachToRoot)

fun inflateInto(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean): View = parent.inflate(layoutId, attachToRoot)

fun show(view: View) = view.show()

fun hide(view: View) = view.hide()

fun visible(view: View) = view.visible()

fun invisible(view: View) = view.invisible()

/** Pads the view's top by the status bar's height. */
fun setStatusBarPadding(view: View, statusBarHeight: Int) = view.setPaddingTop(statusBarHeight)
