/*
 * Runs the VIP guide dialog's views as a fragment component. It gets an OpenVipDialogViewModel
 * scoped to the host dialog, binds the title, subtitle, button text and background that the view
 * model supplies, and reacts to its visibleState. A button click either dismisses at once in basic
 * privacy mode or asks the view model to check login. A true visible state opens the VIP hybrid
 * page through the host's navigator, and a false one dismisses. Each dismissal started here sets
 * hasOpenedVip, which the dialog reads when it logs its confirm event.
 */
package com.talrabex.biz.playing.play_page.track.vip.dialog.open

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.p
import androidx.navigation.xcommon.g
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.vip.dialog.DialogViewHost
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.net.entity.url.CropSquare375Builder
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.util.ext.view.setDelayedClickListener

class OpenVipDelegate(
    private val mHostFragment: BaseDialogFragment,
    private val dialogViewHost: DialogViewHost?
) : FragmentComponent {

    /**
     * Null until onPostCreate, and every use is null-safe, so calls made before then do nothing.
     */
    private var viewModel: OpenVipDialogViewModel? = null
     /**
      * Set to true on each dismissal this class triggers and never reset.
      */
     private var hasOpenedVip = false

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Comes from the host fragment's ViewModel store, so it lives as long as that fragment and
        // gets the dialog's event context.
        viewModel = ViewModelProviders.of(mHostFragment).get(OpenVipDialogViewModel::class.java)
                .apply {
                    setEventContext(mHostFragment.getEventContext())
                }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The views are bound before visibleState is observed, so the bound texts and button exist
        // before any navigation or dismissal.
        setupViews(v)
        observeVisibility()
    }

    private fun setupViews(view: View) {
        bindViews(view)
    }

    private fun observeVisibility() {
        // Either value ends with the dialog dismissed and the flag set, so the dismiss event
        // reports AGREE.
        viewModel?.visibleState?.observeNotNull(mHostFragment) { visible ->
            if (visible) {
                openVipPage()
            } else{
                hasOpenedVip = true
                mHostFragment.dismissDialog()

            }
        }
    }

    private  fun bindViews(view: View) {
        val titleTv: TextView? = view.findViewById(R.id.vip_title)
        val subTitleTv: TextView? = view.findViewById(R.id.vip_sub_title)
        val btnTv: TextView? = view.findViewById(R.id.playing_open_immediately)
        val imgIv: AsyncImageView? = view.findViewById(R.id.playing_aiv_vip_background)
        val imgLl: LinearLayout? = view.findViewById(R.id.plaing_ll_vip_dialog)
        // In basic privacy mode the dialog closes with no login or navigation but still counts as
        // opened; otherwise the view model decides through its login check.
        btnTv?.setDelayedClickListener {
            if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true) {
                hasOpenedVip = true
                mHostFragment.dismissDialog()
            } else {
                viewModel?.checkLoginAndShow()
            }
        }
        viewModel?.observeLoginStatus()

        // Each value is applied only when non-null, so a missing text keeps the layout's own
        // value; the background is loaded as a URI formatted by CropSquare375Builder.
        viewModel?.bindDialogText { title, subTitle, btnText, background ->
            btnText?.let { btnTv?.text = it }
            title?.let { titleTv?.text = it }
            subTitle?.let { subTitleTv?.text = it }
            background?.apply {
                imgIv?.setImageURI(
                    getFormatUri(
                            CropSquare375Builder()
                    )
                )
            }
         }
    }


    private fun openVipPage() {
        // Navigation happens only when the host fragment, its navigator and the hybrid services
        // all exist; without them nothing opens, but the flag is still set and the dialog
        // dismissed.
        dialogViewHost?.getFragment()?.getNavigator(mHostFragment.getEventContext())?.let {
            HybridServiceLocator.getHybridServices()?.let { hybridServices ->
                hybridServices.openHybridFragment(
                    it,
                    "vip".toLynxUri().toDeepLinkUri("my_vip")
                        .buildUpon()
                        .appendQueryParameter("show_nav_bar", "0")
                        .build(),
                    navOptions = buildNavOptions()
                )
            }
        }
        hasOpenedVip = true
        mHostFragment.dismissDialog()
    }

    private fun buildNavOptions(): g? {
        // With no host this returns null and the page opens without nav options; otherwise the
        // host's getCount value is passed to e in the chain started from p.
        val animInt = dialogViewHost?.getCount() ?: return null
        return p.a_2().e(animInt).a()
    }

    /**
     * Read by the dialog at dismiss to choose between AGREE and CANCEL.
     */
    fun getHasOpenedVip(): Boolean{
        return hasOpenedVip
    }
}
