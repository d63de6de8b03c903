// Stand-in for the settings SDK's (abmock) key annotation.
package com.bytedance.ies.abmock.settings

annotation class SettingsKey(val value: String)
