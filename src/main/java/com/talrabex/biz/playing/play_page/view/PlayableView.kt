package com.talrabex.biz.playing.play_page.view

/**
 * 可播放项页面的标记接口，不需要实现任何方法。
 */
interface PlayableView
