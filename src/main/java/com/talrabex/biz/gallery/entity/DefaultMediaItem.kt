/*
 * A concrete MediaItem that adds no fields and keeps the inherited equality.
 */
package com.talrabex.biz.gallery.entity

class DefaultMediaItem : MediaItem()
