package com.talrabex.common.arch.track_manage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.StateViewFactory
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.track_manage.data.TrackManageItem
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.track.manage.ManageTrackView
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.getColor2

/**
 * Batch-manage page of a track list: every row has a check box, "select all" checks every playable
 * track, and the page's actions (add to playlist, download, delete, share) run on the checked
 * tracks. The list comes from the view model the subclass creates.
 */
abstract class BaseTrackManageFragment(page: Page) : BaseFragment(page) {
    private var viewModel: TrackManageViewModel? = null
    private val adapter = ItemAdapter()

    abstract fun createViewModel(): TrackManageViewModel

    open fun getTrackActions(): List<TrackAction> = emptyList()

    open fun createStateViewFactory(): StateViewFactory? = null

    /** Called whenever the checked tracks change. */
    open fun onSelectionChanged(selectedList: List<Track>) {}

    /** The delete action's work, once the user has confirmed it. */
    open fun deleteTracks(selectedList: List<Track>) {}

    /** The playlist whose tracks are managed, if any. */
    open fun getPlaylistId(): String? = null

    fun selectedTracks(): List<Track> = viewModel?.getSelectedTracks()?.map { it.track }.orEmpty()

    /** The label of the delete action for the checked tracks (the download manager names "delete all"). */
    open fun getDeleteButtonText(selectedList: List<Track>): String = getString(R.string.explore_track_menu_delete)

    /** The line under the page's header, for a summary of the list. */
    fun subTitleView(): TextView? = view?.findViewById(R.id.arch_tv_track_manage_subtitle)

    private var deleteButton: TextView? = null

    override fun getContentLayoutId() = R.layout.arch_fragment_track_manage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createStateViewFactory()?.let { getFragmentStateView()?.setStateViewFactory(it) }
        view.findViewById<RecyclerView>(R.id.arch_rv_track_manage).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BaseTrackManageFragment.adapter
        }
        view.findViewById<View>(R.id.arch_tv_track_manage_close).setOnClickListener { exit() }
        view.findViewById<View>(R.id.arch_tv_track_manage_select_all).setOnClickListener {
            viewModel?.let { it.selectAll(!it.isAllSelected()) }
        }
        // the actions may depend on what the view model's creation loads (the playlist of its owner)
        viewModel = createViewModel().also {
            it.setEventContext(eventContext)
            it.refresh()
        }
        val actionBar = view.findViewById<LinearLayout>(R.id.arch_ll_track_manage_actions)
        getTrackActions().forEach { action ->
            actionBar.addView(TextView(view.context).apply {
                setText(action.textRes)
                setTextColor(getColor2(R.color.common_base2))
                if (action.textRes == R.string.explore_track_menu_delete) deleteButton = this
                setPadding(24, 24, 24, 24)
                setOnClickListener {
                    val selected = selectedTracks()
                    if (selected.isNotEmpty()) action.perform(this@BaseTrackManageFragment, selected)
                }
            })
        }
        observeLiveData()
    }

    open fun observeLiveData() {
        val vm = viewModel ?: return
        vm.getLoadState().observeNotNull(viewLifecycleOwner) { setFragmentLoadState(it) }
        vm.getTrackItemsLiveData().observeNotNull(viewLifecycleOwner) { adapter.submit(it) }
        vm.getSelectionChanged().observeNotNull(viewLifecycleOwner) {
            onSelectionChanged(selectedTracks())
            deleteButton?.text = getDeleteButtonText(selectedTracks())
        }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<TrackManageItem> = emptyList()

        fun submit(list: List<TrackManageItem>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ManageTrackView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as ManageTrackView).apply {
                bindData(item.manageData)
                setOnCheckedChangeListener(object : ManageTrackView.OnCheckedChangeListener {
                    override fun onCheckedChanged(check: Boolean) {
                        if (viewModel?.updateSelection(check, item) == true) item.manageData.selected = check
                        setChecked(item.manageData.selected)
                    }
                })
            }
        }
    }
}
