/*
 * A fragment subclass fixed to the "my_collection_artist" page and scene.
 */
package com.talrabex.biz.me.tab.artist.fragment

import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

class MeArtistFragment : BaseArtistFragment(Page("my_collection_artist"), Scene("my_collection_artist"))
