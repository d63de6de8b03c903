/*
 * Marker type with no members, implemented by TouchInterceptor.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor

interface InterceptorTarget
