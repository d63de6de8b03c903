/*
 * Holds a RecyclerView item view, either the supplied view or one inflated from the layout into
 * the parent, and caches findViewById results by id in a map created on first lookup.
 */
package com.talrabex.biz.comment.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class CommentViewHolder(val parent: ViewGroup, @LayoutRes val layoutRes: Int, val layoutView: View? = null, override val containerView: View = inflateView(parent, layoutRes, layoutView)) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var cachedViews: HashMap<Int, View?>? = null
    companion object {

        fun inflateView(parent: ViewGroup, @LayoutRes layoutRes: Int, view: View?) : View{
            // Passing attachToRoot false leaves attaching the view to RecyclerView; a supplied
            // view skips inflation.
            return view ?: LayoutInflater.from(parent.context).inflate(layoutRes,parent,false)
        }
    }

    /**
     * 缓存视图
     */
    open fun <T : View> findViewCached(resId: Int): T? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view = cachedViews!![resId]
        // Missing ids and earlier null lookups both lead to a fresh findViewById.
        if (view == null) {
            containerView?.let {
                view = it.findViewById(resId)
                cachedViews!![resId] = view
            } ?: return null
        }
        return view as T?
    }


}
