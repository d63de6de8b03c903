/*
 * Builds and shows the VIP guide dialog in the host fragment's child fragment manager. It tags the
 * dialog with an event context that carries a fresh UUID as purchaseId, then logs a popup-show
 * event. On creation the fragment registers an exit-page listener and an OpenVipDelegate, which
 * runs the dialog's views and records whether the VIP page was opened. On dismiss it first gives
 * the stored previous-playing value to the caller's callback, then logs a confirm event whose
 * choice comes from that delegate flag. showDialog sets the host, data and callback before it
 * calls show.
 */
package com.talrabex.biz.playing.play_page.track.vip.dialog

import android.app.Dialog
import android.os.Bundle
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.exit.ExitPageDelegate
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.track.vip.PlayableChange
import com.talrabex.biz.playing.play_page.track.vip.dialog.open.OpenVipDelegate
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.UuidGenerator
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.tea.event.PopUpShowEvent
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.overlap.OverlapViewType

class VipGuideDialogFragment : BaseDialogFragment() {

    /**
     * Set only by showDialog, and also passed to OpenVipDelegate in onPreCreate.
     */
    private var dialogViewHost: DialogViewHost? = null
    private var vipData: PlayableChange? = null
    private var resultCallback: ((PrevPlayingState) -> Unit)? = null
    private var fromAction : FromAction? = null
    private var openDelegate: OpenVipDelegate? = null

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType(
            "vip_guide_dialog"
        )
    }

    override fun getLayoutId(): Int = R.layout.playing_dialog_fragment_vip_guide
    /**
     * Replaces the default dialog window with an EmptyActionSheetDialog built on the fragment's
     * context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return EmptyActionSheetDialog(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On dismiss, the callback runs before the confirm event is logged, and the state holds
        // null if vipData was never set.
        addDismissCallback {
            resultCallback?.invoke(PrevPlayingState(vipData?.isPrevPlaying))
            initEventContext()
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        addListener(ExitPageDelegate(this))
        // The delegate is kept so initEventContext can read its opened flag at dismiss; a null
        // host is passed through unchanged.
        openDelegate = OpenVipDelegate(this, dialogViewHost).also { 
            addListener(it)
        }
    }


    override fun onDestroyView() {
         super.onDestroyView()
    }

    companion object {
        fun showDialog(dialogViewHost: DialogViewHost, data: PlayableChange, fromAction: FromAction = FromAction.getTrackPreview(),
                       Function: ((PrevPlayingState) -> Unit)? = null) {
            // With no host fragment, nothing is shown or logged.
            val fragment = dialogViewHost.getFragment() ?: return
            val fragmentManager = fragment.childFragmentManager ?: return
            // Each showing gets a new UUID, which becomes the event context's purchaseId.
            val uuid = UuidGenerator.generateUuid()
            val popupContentType = EntitlementServices.getEntitlementManager()?.getCurrentSubscription()?.songtabPreviewPopup?.popupType
            // If this context comes out null, the dialog is still shown, but no show event is
            // logged because the logger call is null-safe.
            val context = data.playable.getEventContextWithHost(fragment.getEventContext())?.apply {
                purchaseId = uuid
                this.fromAction = fromAction
                // popupType 2 gives the free-VIP content type; any other value, or a missing
                // subscription or popup, gives the sale one.
                contentType = if (popupContentType==2) ContentType.getFreeVip() else ContentType.getSell()
            }
            val dialog = VipGuideDialogFragment().apply {
                this.dialogViewHost = dialogViewHost
                resultCallback = Function
                vipData = data
                this.fromAction = fromAction
            }
            // The context is attached before show, so it is already on the fragment when the
            // delegate reads getEventContext during creation.
            dialog.putEventContext(context)
            dialog.show(fragmentManager, "VipGuideDialogFragment")
            val event = PopUpShowEvent()
            context?.getLogger()?.log(event)
        }

    }
    /**
     * AGREE only when the delegate reports true; CANCEL otherwise, including when the delegate was
     * never created.
     */
    private fun initEventContext() {
        //发送弹框事件
        var choice: PopConfirmEvent.ConfirmChoice =
            if (openDelegate?.getHasOpenedVip() == true) PopConfirmEvent.ConfirmChoice.AGREE else PopConfirmEvent.ConfirmChoice.CANCEL
        val event = PopConfirmEvent(choice)
        getEventContext()?.getLogger()?.log(event)
    }
}
