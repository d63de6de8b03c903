/*
 * Combines access to the sheet behavior with callback registration in one type.
 */
package com.talrabex.biz.playing.more.sheet

interface SheetHost : BehaviorProvider, SheetCallbacks
