/*
 * Gives the album list adapter and controller one listener type that carries the album item
 * callbacks.
 */
package com.talrabex.biz.search.result.album.list.view_controller.recycler_view

import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder.AlbumItemListener

interface AlbumListListener : AlbumItemListener
