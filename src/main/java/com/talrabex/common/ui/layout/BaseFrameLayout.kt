/*
 * Base for frame layouts that inflate their own content. Construction inflates the resource given
 * by layoutResId into this layout using xmlLayoutParams, applies selfLayoutParams to the layout
 * itself, then calls onLayoutInflated so subclasses can bind child views, for instance through
 * findViewCached, which keeps findViewById results.
 */
package com.talrabex.common.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import java.util.HashMap

/**
 * Provides convenience methods around [FrameLayout] to make subclassing
 * easier.
 */
abstract class BaseFrameLayout : FrameLayout {

    /**
     * A value of 0 skips inflation, but the layout params are still applied and the callback still
     * runs.
     */
    abstract val layoutResId: Int

    private var viewCache: HashMap<Int, View?>? = null


    open val xmlLayoutParams: ViewGroup.LayoutParams
        get() = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    open val selfLayoutParams: ViewGroup.LayoutParams
        get() = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    /**
     * Inflated callback.
     */
    abstract fun onLayoutInflated()

    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, 0
    )

    /**
     * The two-argument constructor delegates here, so initLayout runs once on either path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initLayout(context)
    }

    private fun initLayout(context: Context) {
        if (layoutResId != 0) {
            addView(
                LayoutInflater.from(context).inflate(layoutResId,  /*parent*/null),
                xmlLayoutParams
            )
        }
        layoutParams = selfLayoutParams
        onLayoutInflated()
    }

    /**
     * Looks up a child view by id and caches the result.
     */
    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found is searched again on each
        // call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
