package com.talrabex.biz.gallery.main.item

import com.talrabex.biz.gallery.entity.MediaItem

/** One cell of the photo grid: the camera entry or a photo. */
sealed class PhotoListItem

class CameraItem : PhotoListItem()

class SelectState(var isSelected: Boolean)

class PhotoHolderData(val item: MediaItem, val selectState: SelectState) : PhotoListItem()
