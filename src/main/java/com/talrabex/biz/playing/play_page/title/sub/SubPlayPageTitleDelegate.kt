package com.talrabex.biz.playing.play_page.title.sub

import com.talrabex.biz.playing.play_page.title.base.BasePlayPageTitleFeature
import com.talrabex.biz.playing.play_page.title.sub.close.CloseIconFragmentDelegate
import com.talrabex.biz.playing.play_page.title.sub.text.TitleTextDelegate
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment

/**
 * 顶部标题栏部分
 */
class SubPlayPageTitleDelegate(hostFragment: BaseDelegateFragment) : BasePlayPageTitleFeature(hostFragment){

    override fun onAttach() {
        super.onAttach()
        // Both child delegates share this host fragment and are added only after the base class
        // has run its own onAttach.
        addComponent(TitleTextDelegate(hostFragment))
        addComponent(CloseIconFragmentDelegate(hostFragment))
    }
}
