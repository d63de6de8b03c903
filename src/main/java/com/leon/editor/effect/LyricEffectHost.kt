/*
 * Combines audio progress reporting and lyric bitmap generation into one host contract.
 */
package com.leon.editor.effect

interface LyricEffectHost : AudioProgressProvider, LyricBitmapGenerator
