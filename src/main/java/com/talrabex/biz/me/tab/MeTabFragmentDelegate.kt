/*
 * Binds the me tab's views and switches between a ban layout and the tab pager with its indicator.
 * It also tints a gradient background from the colours of a loaded image. The host lifecycle must
 * call onViewCreated first, since that is where every view reference is looked up. Before then,
 * profileCallback and imageCallback change nothing, because every reference they use is still
 * null. Both callbacks are public so other code can register them, and they act only on these
 * cached views.
 */
package com.talrabex.biz.me.tab

import android.os.Bundle
import android.view.View
import androidx.palette.graphics.Palette
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.profile.ProfileTabView
import com.talrabex.common.arch.config.BackgroundColorConfig
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.image.ImageColorUtils
import com.talrabex.common.image.ImageLoadListener
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.ui.gradient.GradientBlurView
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show

/**
 * 个人主页页面View抽成独立的类
 */
class MeTabFragmentDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {

    // 顶部导航栏
    private var navigationBar: NavigationBar? = null

    private var indicatorView: View? = null
    private var tabViewPager: View? = null

    private var banLayout: View? = null

    private var gradientView: GradientBlurView? = null

    /**
     * 可见性回调
     */
    val profileCallback = object : ProfileTabView.VisibilityListener {
        // Unlike onHidden, this leaves the navigation bar theme as it is.
        override fun onShown() {
            banLayout?.show()
            tabViewPager?.hide()
            indicatorView?.hide()
        }

        // The ban layout goes and the tabs come back (an unlocked profile); the navigation bar is reset.
        override fun onHidden() {
            indicatorView?.show()
            tabViewPager?.show()
            banLayout?.hide()
            navigationBar?.setTheme(NavigationBar.Theme.DARK)
        }
    }

    /**
     * 图片回调
     */
    val imageCallback = object : ImageLoadListener {
        override fun onImageInfo(imageInfo: ImageInfo?) {
            super.onImageInfo(imageInfo)
            // Only a static bitmap image exposes a bitmap for Palette, so any other ImageInfo type
            // returns and keeps the current gradient colour.
            val closeableStaticBitmap = imageInfo as? CloseableStaticBitmap ?: return
            val bitmap = closeableStaticBitmap.underlyingBitmap
            // Palette computes its swatches off the caller's path and runs this block once they
            // are ready, so gradientView is read at that later point.
            Palette.from(bitmap).generate {
                // darken color
                val primaryColorDark =
                    ImageColorUtils.darkenColor(it, BackgroundColorConfig.instance.dimmedColor)
                gradientView?.let { view ->
                    view.updateColor(primaryColorDark)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        indicatorView = view.findViewById(R.id.me_indicator)
        tabViewPager = view.findViewById(R.id.me_vp_tabs)
        banLayout = view.findViewById(R.id.ban_ly)
        navigationBar = view.findViewById(R.id.me_navigation_bar)
        // The angle and the common background colour are the starting look until imageCallback
        // recolours the view.
        gradientView = view.findViewById<GradientBlurView?>(R.id.me_gradient_view)?.apply {
            setAngle(20.0f)
            updateColor(R.color.common_bg)
        }
    }
}
