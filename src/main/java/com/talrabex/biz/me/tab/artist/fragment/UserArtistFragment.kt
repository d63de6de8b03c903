/*
 * A fragment subclass using the "user" page and the registry's user scene.
 */
package com.talrabex.biz.me.tab.artist.fragment

import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.tea.Page

class UserArtistFragment : BaseArtistFragment(Page("user"), SceneRegistry.user)
