package com.talrabex.biz.playing.more.sheet

/**
 * Lets one object give delegates both the behavior and callback registration.
 */
internal interface SheetHost : BehaviorProvider, SheetCallbacks
