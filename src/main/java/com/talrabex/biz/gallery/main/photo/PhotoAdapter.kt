/*
 * Adapter for the picker grid. setItems replaces the list of PhotoListItem cells. CameraItem cells
 * get the camera layout and PhotoHolderData cells get the photo layout, and all taps go to the one
 * Listener. The selection tick is read from each cell's SelectState at bind time.
 */
package com.talrabex.biz.gallery.main.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.gallery.R
import com.talrabex.biz.gallery.main.item.CameraItem
import com.talrabex.biz.gallery.main.item.PhotoHolderData
import com.talrabex.biz.gallery.main.item.PhotoListItem

/**
 * The photo grid: the camera entry and the photos, a tick on the selected ones.
 */
class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.Holder>() {

    interface Listener {
        fun onCameraClick()

        fun onItemClick(holderData: PhotoHolderData, view: View, position: Int)
    }

    private var items: List<PhotoListItem> = emptyList()
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setItems(items: List<PhotoListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * View type 0 is the camera cell and 1 is a photo; onCreateViewHolder picks the layout by the
     * same numbers.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is CameraItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 0) R.layout.gallery_item_camera else R.layout.gallery_item_photo
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Anything that is not PhotoHolderData is treated as the camera cell and gets only the
        // camera click.
        val data = items[position] as? PhotoHolderData
        if (data == null) {
            holder.itemView.setOnClickListener { listener?.onCameraClick() }
            return
        }
        holder.itemView.findViewById<ImageView>(R.id.gallery_iv_photo).setImageURI(data.item.uri)
        // SelectState is only read here. After isSelected changes, the cell must be rebound, for
        // example through setItems, before the tick shows the change.
        holder.itemView.findViewById<View>(R.id.gallery_v_selected).visibility =
            if (data.selectState.isSelected) View.VISIBLE else View.GONE
        // adapterPosition is read when the tap happens, not at bind. So it follows any moves since
        // the bind, and it is RecyclerView.NO_POSITION (-1) for a removed cell.
        holder.itemView.setOnClickListener { listener?.onItemClick(data, it, holder.adapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
