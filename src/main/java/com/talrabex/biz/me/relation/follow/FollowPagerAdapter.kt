/*
 * State pager adapter that creates one follow sub page per tab by reflection and gives each one a
 * user_id argument. Pages are cached by position through weak references, so getItem returns a
 * page that is still alive instead of building another. destroyItem clears that position's entry
 * before the base adapter removes the page. If creating a page fails, the error is logged and a
 * blank Fragment is returned, so the pager still gets a page.
 */
package com.talrabex.biz.me.relation.follow

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talrabex.biz.me.relation.follow.sub.base.AbsSubFollowPageFragment
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.lang.ref.WeakReference

internal class FollowPagerAdapter(
        private val userId: String,
        fm: FragmentManager,
        private val mTabs: List<Pair<Int, Class<out AbsSubFollowPageFragment>>>,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentRefs = SparseArray<WeakReference<AbsSubFollowPageFragment>>()

    override fun getCount(): Int {
        return mTabs.size
    }

    override fun getItem(position: Int): Fragment {
        return try {
            val wr = fragmentRefs[position]
            val fragment: AbsSubFollowPageFragment? = wr?.get()
            // newInstance needs an accessible no-argument constructor, and any exception it throws
            // sends execution to the catch below.
            fragment ?: mTabs[position].second.newInstance()
                    .also { fragmentRefs.put(position, WeakReference(it)) }
                    .also {
                        it.arguments = Bundle().apply {
                            putString("user_id", userId)
                        }
                    }
        } catch (e: Exception) {
            // The error is written only when the logger's level allows errors, and the logger is
            // initialised first if needed.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.buildTag("FollowSubPageAdapter"), "create sub page failed", e)
            }
            Fragment()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragmentRefs.put(position, null)
        super.destroyItem(container, position, obj)
    }

    companion object

}
