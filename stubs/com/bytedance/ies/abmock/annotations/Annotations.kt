// Stand-in for the settings SDK's (abmock) descriptive annotations.
package com.bytedance.ies.abmock.annotations

annotation class Owner(val value: String)

annotation class Title(val value: String)

annotation class Group(val value: String)
