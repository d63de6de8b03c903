/*
 * Drives the invitation share entrance. It finds the entrance views when the fragment view is
 * created, then on bind observes InvitationViewModel to toggle their visibility and load the
 * entrance image. Clicking the image opens a hybrid web page that carries the launch config tag as
 * the invite code and the host page name. When Fresco reports the final image, the image view is
 * resized to a fixed height, and its width follows the image's aspect ratio. The observers only
 * touch views found in onViewCreated and skip them while those are null.
 */
package com.talrabex.biz.me.tab.invitation

import android.graphics.drawable.Animatable
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.p
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toWebUrl
import com.talrabex.biz.main.MainServiceLocator
import com.talrabex.biz.me.R
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.ui.indicator.basic.buildins.IndicatorUtils
import com.talrabex.common.util.ext.view.setClickListener
import com.talrabex.common.util.ext.view.setVisible

/**
 * Shows the invitation code share entrance and opens the invitation page on click.
 */
class InvitationSharePresenter(host: BaseFragment) :
    FragmentDelegate<InvitationViewModel>(InvitationViewModel::class.java, host) {

    /**
     * Both views stay null until onViewCreated, and every later use is null-safe.
     */
    private var shareEntrance: View? = null;
    private var shareAvatar: SimpleDraweeView? = null;

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        shareEntrance = view.findViewById(R.id.me_invitation_code_share_enterance)
        shareAvatar = view.findViewById(R.id.me_invitation_code_share_enterance_sdv)

        // Only the image gets a click listener; the surrounding entrance view has none here.
        shareAvatar?.setClickListener {
            val navigator = hostFragment.getNavigator() ?: return@setClickListener
            // Sets from_code to the launch config tag, which is empty when unavailable, and
            // form_page to the host page name, which becomes the text null if the page is missing.
            val url = "${"/invite-code".toWebUrl()}?from_code=${resolveInviteCode()}&form_page=${hostFragment?.page?.name}"
            HybridServiceLocator.getHybridServices()?.openHybridFragment(
                navigator,
                url.toDeepLinkUri(),
                navOptions = p.a_2().e(R.id.navigation_container_over_bottom_bar).a()
            )
        }
    }

    override fun onBind() {
        super.onBind()
        // The value is used as an image uri. Blank values, including the initial empty string, are
        // skipped and leave the current image untouched.
        viewModel?.inviteCode?.observe(hostFragment, Observer { code ->
                code.takeIf { it.isNotBlank() }?.let { loadImage(it) }
        })
        // Both views follow the same flag, so the entrance and its image are shown or hidden
        // together.
        viewModel?.shareVisible?.observe(hostFragment, Observer {
            shareEntrance?.setVisible(it)
            shareAvatar?.setVisible(it)
        })
    }

    private fun loadImage(imageUri: String) {
        val controller =
            Fresco.newDraweeControllerBuilder().setUri(imageUri)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(
                        id: String?,
                        imageInfo: ImageInfo?,
                        animatable: Animatable?
                    ) {
                        super.onFinalImageSet(id, imageInfo, animatable)
                        // Scale the image to a fixed 32dp height, keeping its aspect ratio
                        val imageHeight = IndicatorUtils.calcYOffset(hostFragment?.context ?: return, 32.0)
                        // Width is scaled by the height ratio: a 200x100 image with a 64 px target
                        // gives 200 * 64 / 100 = 128 px. A missing width counts as 0 and yields
                        // width 0.
                        val imageWidth = (imageInfo?.width?.toFloat() ?: 0f) * (imageHeight.toFloat() / (imageInfo?.height?.toFloat() ?: 0f))
                        shareAvatar?.run {
                            // The params are assigned back and requestLayout follows so the new
                            // size takes effect. If layoutParams is null, nothing is resized.
                            layoutParams = layoutParams?.apply {
                                width = imageWidth.toInt()
                                height = imageHeight
                            }
                        }
                        shareAvatar?.requestLayout()
                    }
                })
                .setAutoPlayAnimations(true)
                .build()
        // Setting a new controller replaces the earlier one, so each new uri starts a fresh load.
        shareAvatar?.controller = controller

    }

    /**
     * Returns an empty string when the main service or its launch config tag is missing, so the
     * url then carries an empty from_code.
     */
    private fun resolveInviteCode(): String {
        return MainServiceLocator.mainService?.createLaunchConfig()?.getTag() ?: ""
    }

}
