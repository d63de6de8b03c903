/*
 * Fixes the converter's input as a track list, leaving each subclass to produce adapter items.
 */
package com.talrabex.common.arch.widget.track2

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class TrackListBase<T : AdapterItem> : EntityConverter<List<Track>, List<T>>()
