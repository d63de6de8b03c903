package com.talrabex.biz.playing.play_page.title.sub

import com.talrabex.biz.playing.play_page.title.base.BasePlayPageTitleFeature
import com.talrabex.biz.playing.play_page.title.sub.close.CloseIconFragmentDelegate
import com.talrabex.biz.playing.play_page.title.sub.text.TitleTextDelegate
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment

/**
 * 顶部标题栏部分
 */
class SubPlayPageTitleDelegate(hostFragment: BaseDelegateFragment) : BasePlayPageTitleFeature(hostFragment){

    override fun onInit() {
        super.onInit()
        // Both child delegates share this host fragment and are added only after the base class
        // has run its own onInit.
        addDelegate(TitleTextDelegate(getHostFragment()))
        addDelegate(CloseIconFragmentDelegate(getHostFragment()))
    }
}
