/*
 * Adds nothing to BaseRepository; all its behavior is inherited.
 */
package com.talrabex.biz.me.setting

import com.talrabex.common.arch.page.BaseRepository

class SettingPage : BaseRepository()
