package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBar可配置拦截器接口，在SeekBarController的能力基础上补充label提供和seek拦截器设置。
 */
interface SeekBarInterceptable : SeekBarController {
    /** 设置label提供者。 */
    fun setSeekLabelProvider(data: SeekBarViewData)

    /** 设置拖动拦截器。 */
    fun setSeekInterceptor(interceptor: SeekInterceptor)
}
