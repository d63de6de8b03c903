/*
 * Fills the host fragment's follow screen with a two-tab pager (following, then followers) and a
 * titled indicator bound to it. In onViewCreated, the views are bound and the lazily built adapter
 * is attached before the indicator is built, and the indicator step does nothing unless both views
 * were found. The tabs list supplies page order, fragment classes and title ids to both the
 * adapter and the indicator. The host's KEY_USER_TYPE argument chooses which tab opens first.
 */
package com.talrabex.biz.me.relation.follow

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.me.relation.follow.sub.base.AbsSubFollowPageFragment
import com.talrabex.biz.me.relation.follow.sub.page.FansSubPageFragment
import com.talrabex.biz.me.relation.follow.sub.page.FollowingSubPageFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.indicator.basic.IndicatorBuilderFactory
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

internal class FollowDelegate(
    private val userId: String,
    private val mHostFragment: BaseFragment,
) : FragmentComponent {

    /**
     * This order fixes page positions: following is 0 and followers is 1.
     */
    private val tabs: List<Pair<Int, Class<out AbsSubFollowPageFragment>>> = listOf(
            R.string.me_fragment_title_following to FollowingSubPageFragment::class.java,
            R.string.me_fragment_title_followers to FansSubPageFragment::class.java
    )

    private val adapter by lazy {
        FollowPagerAdapter(userId, mHostFragment.childFragmentManager, tabs)
    }

    private var indicator: PagerIndicator? = null

    private var viewPager: ViewPager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        refreshIndicator()
    }

    private fun bindViews(view: View) {
        indicator = view.findViewById(R.id.me_indicator_follow)
        viewPager = view.findViewById(R.id.me_vp_follow)
        viewPager?.adapter = adapter

        // Turns the requested user type into a tab index, so FANS gives 1; a missing or
        // unrecognised value opens tab 0.
        val position = when (mHostFragment.arguments?.getString("KEY_USER_TYPE")) {
            UserType.FOLLOWING.name ->
                tabs.indexOfFirst { it.second == FollowingSubPageFragment::class.java }
            UserType.FANS.name ->
                tabs.indexOfFirst { it.second == FansSubPageFragment::class.java }
            else -> 0
        }

        // The selection is applied 100 ms later, and the lambda reads viewPager again when it runs
        // instead of capturing the pager now.
        viewPager?.postDelayed({
            viewPager?.currentItem = position
        }, 100)
    }

    private fun refreshIndicator() {
        indicator?.let { indicator ->
            viewPager?.let { vp ->
                adapter.notifyDataSetChanged()
                // Titles are resolved from the same string ids in tab order, so each indicator
                // label matches the page at that position.
                val titles = tabs.map { it.first }.map { getString4(it) }
                IndicatorBuilderFactory.createBuilder(indicator, titles)
                    .setTextAppearance(R.style.SFTextRegularTextViewStyle)
                    .setTextSize(17f)
                    .setWidth(dip2px(228))
                    .setNormalColor(R.color.common_base5)
                    .setSelectedColor(R.color.common_base2)
                    .setLineColors(listOf(getColor2(R.color.common_base2)))
                    .bind(vp)
            }
        }

    }

}
