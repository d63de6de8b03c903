/*
 * ViewPager2 adapter that builds one fragment per tab class by reflection. It remembers each
 * created instance weakly by position, so a fragment that is still referenced is returned again
 * instead of being re-instantiated.
 */
package com.talrabex.biz.tb

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.page.fragment.BaseFragment
import java.lang.ref.WeakReference

internal class TasteBuilderPagerAdapter(
    private val mHost: Fragment,
    private val mTabs: List<Class<out BaseFragment>>,
) : FragmentStateAdapter(mHost) {

    private val fragments = SparseArray<WeakReference<BaseFragment>>()

    override fun getItemCount() = mTabs.size

    override fun createFragment(position: Int): Fragment {
        val fragment: BaseFragment? = fragments[position]?.get()
        if (fragment != null) {
            return fragment
        }

        return try {
            val newFragment = mTabs[position].newInstance()
            fragments.put(position, WeakReference(newFragment))
            newFragment
        } catch (e: Exception) {
            a_2.a(e)
            Fragment()
        }
    }

}
