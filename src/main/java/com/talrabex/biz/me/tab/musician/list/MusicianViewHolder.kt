/*
 * Base holder type the musician adapter creates for each row.
 */
package com.talrabex.biz.me.tab.musician.list

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class MusicianViewHolder(itemView: View) : ItemViewHolder(itemView)
