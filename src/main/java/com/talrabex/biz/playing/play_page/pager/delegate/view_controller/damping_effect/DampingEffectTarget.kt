/*
 * Marker type with no members, implemented by DampingEffectHelper.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect

interface DampingEffectTarget
