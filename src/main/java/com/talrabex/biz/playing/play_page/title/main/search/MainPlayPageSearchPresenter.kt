/*
 * Empty view model that serves only as the presenter type for MainPlayPageSearchFeature.
 */
package com.talrabex.biz.playing.play_page.title.main.search

import com.talrabex.common.arch.page.BaseViewModel

class MainPlayPageSearchPresenter :
        BaseViewModel()
