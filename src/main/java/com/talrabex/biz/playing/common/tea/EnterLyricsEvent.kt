/*
 * Analytics event named enter_lyrics, with no fields of its own.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.event.BaseEvent

class EnterLyricsEvent : BaseEvent("enter_lyrics")
