/*
 * Bottom-sheet dialog where the user names a new playlist, marks it private or not, and optionally
 * adds a preselected list of tracks to it. Launcher.show builds the dialog, puts the caller's
 * event context in its arguments and sets the listener and tracks directly on the instance.
 * onViewCreated wires the views, obtains PlaylistViewModel and subscribes to its LiveData. The
 * finish button calls createPlaylist; the created playlist is reported to the listener and then
 * either dismisses the dialog or adds the tracks, and a later trackAdded emission dismisses it.
 * Most methods first ask PatchProxy and return early, or return its result, when the call is
 * reported as supported.
 */
package com.talrabex.biz.explore.playlist

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.PlaylistOperations.PlaylistDialogListener
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.alert.BottomDialog
import com.talrabex.common.ui.iconfont.CheckIconFontView
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.overlap.OverlapViewType
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.setDebouncedClickListener
import com.talrabex.common.util.ext.view.showKeyboard

class CreatePlaylistDialog : BaseDialogFragment() {

    /**
     * Receives created-playlist and dismiss callbacks; assigned only in Launcher.show before the
     * dialog is shown, so it stays null if the dialog is created any other way.
     */
    private var listener: PlaylistDialogListener? = null

    /**
     * Whether the new playlist is private; starts false, is flipped by the shared click listener
     * in initPrivateToggle and is passed to createPlaylist.
     */
    private var privateFlag = false

    private var privateCheckIcon: CheckIconFontView? = null
    private var privateText: TextView? = null
    private var nameEditText: EditText? = null
    private var nameCountView: TextView? = null
    /**
     * Assigned in initViewModel; observeLiveData and the finish button read it, so it must be set
     * before them or the lateinit access throws.
     */
    private lateinit var mViewModel: PlaylistViewModel

    /**
     * Tracks to add once the playlist exists; empty means the dialog just dismisses after
     * creation. Launcher.show assigns it, turning null into an empty list.
     */
    private var selectedTracks: List<Track> = emptyList()

    override fun getOverlapViewType(): OverlapViewType {
        val perfLaunch: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2719)
        // When PatchProxy reports the call as supported, its result replaces the default overlap
        // type built from the dialog's name string.
        return if (perfLaunch.isSupported) perfLaunch.result as OverlapViewType else OverlapViewType("create_playlist_dialog")
    }

    override fun getLayoutId(): Int = R.layout.explore_create_playlist

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2720).isSupported) {
            return;
        }
        super.onResume();
        // Shows the keyboard on the name field 150 ms after resume; the runnable re-reads
        // nameEditText when it runs and does nothing if the field is null.
        nameEditText?.postDelayed({
            if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2708).isSupported) {
                return@postDelayed
            }
            val it = nameEditText;
            if (it != null) {
                it.showKeyboard(true);
            }
        }, 150);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, quickRedirect, false, 2711).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, quickRedirect, false, 2713).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViewModel must run before observeLiveData, which reads the lateinit mViewModel.
        initView(view);
        initViewModel();
        observeLiveData();
    }

    private fun initView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 2716).isSupported) {
            return;
        }
        initPrivateToggle(view)
        nameEditText = view.findViewById<EditText>(R.id.explore_et_playlist_name).apply {
            this?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    if (PatchProxy.proxy(arrayOf(p0), this, quickRedirect, false, 2698).isSupported) {
                        return;
                    }
                    // Cuts anything past 30 characters and then refreshes the remaining count; for
                    // example, pasting 35 characters deletes positions 30 to 35, shows the limit
                    // toast and sets the counter to 0, while typing "abc" shows 27.
                    val edit = p0 ?: return
                    // Names are capped at 30 characters
                    if (edit.length > 30) {
                        edit.delete(30, edit.length)
                        ToastHelper.showToast(R.string.explore_inout_up_to_limit)
                    }
                    updateNameCountText(30 - edit.length)
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
            this?.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }
        view.findViewById<IconFontView>(R.id.explore_ic_close)?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2699).isSupported) {
                return@setOnClickListener
            }
            dismiss()
        }

        view.findViewById<TextView>(R.id.explore_tv_finish)?.setDebouncedClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2700).isSupported) {
                return@setDebouncedClickListener
            }
            // The typed name is trimmed, so a blank or whitespace-only name shows a toast and
            // creates nothing; otherwise the playlist is created with the current private flag and
            // the result arrives through createdPlaylist.
            nameEditText?.text?.toString()?.trim()?.let { name ->
                if (name.isEmpty()) {
                    ToastHelper.showToast(getString4(R.string.explore_input_playlist_name_empty))
                    return@let
                }
                mViewModel.createPlaylist(name, privateFlag)
            }
        }

        view.findViewById<View>(R.id.explore_ic_douyin_tip).setDebouncedClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2701).isSupported) {
                return@setDebouncedClickListener
            }
            ToastHelper.showToast(R.string.explore_playlist_douyin_tip, true)
        }

        nameCountView = view.findViewById(R.id.explore_tv_name_count);
        // Initial counter matches the 30-character cap for an empty field.
        nameCountView?.text = 30.toString()


        // Forwards every dismiss to the listener, whether it comes from the close icon, from an
        // empty track list or from trackAdded.
        addDismissCallback {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2702).isSupported) {
                return@addDismissCallback
            }
            listener?.onDismiss(it)
        }
    }

    /**
     * Receives the remaining character count, 30 minus the current length; it does not go below 0
     * because afterTextChanged deletes the excess before calling it.
     */
    private fun updateNameCountText(awesomeNum: Int) {
        if (PatchProxy.proxy(arrayOf(awesomeNum), this, quickRedirect, false, 2715).isSupported) {
            return;
        }
        nameCountView?.text = awesomeNum.toString();
    }

    private fun initPrivateToggle(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 2717).isSupported) {
            return;
        }

        // One listener serves both the check icon and its label, so tapping either flips
        // privateFlag, updates the check state and recolors both: common_base2 when private,
        // common_base5 otherwise.
        val clickAction = View.OnClickListener { p0 ->
            if (PatchProxy.proxy(arrayOf(p0), this, quickRedirect, false, 2697).isSupported) {
                return@OnClickListener
            }
            privateFlag = !privateFlag
            privateCheckIcon?.setChecked(privateFlag)
            if (privateFlag) {
                privateText?.setTextColor(getColor2(R.color.common_base2))
                privateCheckIcon?.setTextColor(getColor2(R.color.common_base2))
            } else {
                privateText?.setTextColor(getColor2(R.color.common_base5))
                privateCheckIcon?.setTextColor(getColor2(R.color.common_base5))
            }
        }

        privateCheckIcon = view.findViewById<CheckIconFontView>(R.id.explore_cic_private).apply {
            this?.setOnClickListener(clickAction)
        }
        privateText = view.findViewById<TextView>(R.id.explore_tv_private).apply {
            this?.setOnClickListener(clickAction)
        }
    }

    private fun observeLiveData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2709).isSupported) {
            return;
        }
        mViewModel.toastMessage.observeNotNull(this) {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2703).isSupported) {
                return@observeNotNull
            }
            ToastHelper.showToast(it)
        }
        mViewModel.loadState.observeNotNull(this) { state ->
            if (PatchProxy.proxy(arrayOf(state), this, quickRedirect, false, 2704).isSupported) {
                return@observeNotNull
            }
            if (state == LoadState.loading || state == LoadState.unknownError) {
                setFragmentLoadState(state)
            } else {
                setFragmentLoadState(LoadState.unknownError)
            }
        }
        // The listener hears about the new playlist first; addSelectedTracks then either dismisses
        // at once or starts adding tracks, and in that case the dismiss comes from trackAdded
        // below.
        mViewModel.createdPlaylist.observeNotNull(this) { playlist ->
            if (PatchProxy.proxy(arrayOf(playlist), this, quickRedirect, false, 2705).isSupported) {
                return@observeNotNull
            }
            listener?.onPlaylistCreated(playlist)
            addSelectedTracks(playlist)
        }
        // Closes the dialog once the view model emits on trackAdded after addTracksToPlaylist.
        mViewModel.trackAdded.observeNotNull(this) {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2706).isSupported) {
                return@observeNotNull
            }
            dismiss()
        }
        // Shows the tip toast for each emission and tells the view model to hide the tip again;
        // emissions follow the check started in initViewModel.
        mViewModel.showTips.observeNotNull(this) {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 2707).isSupported) {
                return@observeNotNull
            }
            ToastHelper.showToast(R.string.explore_playlist_douyin_tip, true)
            mViewModel.hideDouyinTips()
        }
    }

    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2714).isSupported) {
            return;
        }
        // Scoped to this dialog, so the view model lives as long as the fragment; the event
        // context is copied onto it before the tip check runs.
        mViewModel = ViewModelProviders.of(this).get(PlaylistViewModel::class.java).apply {
            eventContext = this@CreatePlaylistDialog.eventContext
            checkDouyinTips()
        }
    }

    private fun addSelectedTracks(playlist: Playlist) {
        if (PatchProxy.proxy(arrayOf(playlist), this, quickRedirect, false, 2718).isSupported) {
            return;
        }
        // With no preselected tracks the dialog closes right after creation; otherwise it stays
        // open until trackAdded emits.
        if (selectedTracks.isEmpty()) {
            dismiss()
        } else {
            mViewModel.addTracksToPlaylist(playlist.id, selectedTracks)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val metadata: PatchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, quickRedirect, false, 2724)
        if (metadata.isSupported) {
            return metadata.result as Dialog;
        }
        // Supplies a BottomDialog as this fragment's window unless PatchProxy returns its own
        // Dialog.
        val dialog = BottomDialog(requireContext())
        return dialog
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2725).isSupported) {
            return;
        }
        super.onDestroyView()
    }

    /**
     * Builds and shows the dialog; it is the only shown code that sets listener and
     * selectedTracks, since both are private fields of the outer class.
     */
    class Launcher internal constructor() {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        fun show(
            fragment: BaseFragment,
            listener: PlaylistDialogListener?,
            tracks: List<Track>?
        ) {
            if (PatchProxy.proxy(
                    arrayOf(
                        fragment, listener, tracks
                    ), (this), quickRedirect, false, 2696
                ).isSupported
            ) {
                return
            }
            // The event context travels in the arguments Bundle, while listener and tracks are set
            // as plain fields on the new instance.
            val dialog = CreatePlaylistDialog().apply {
                arguments = Bundle().apply {
                    putEventContext(fragment.eventContext)
                }
                this.listener = listener
                selectedTracks = tracks ?: emptyList()
            }
            // Shown on the caller's child fragment manager under a fixed tag.
            dialog.show(fragment.childFragmentManager, "CreatePlaylistDialog")
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        @JvmField
        val LAUNCHER = Launcher()
    }
}
