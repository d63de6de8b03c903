// Stand-in for the settings SDK (abmock, not served): values the host puts by settings class, and
// listeners told when one changes.
package com.bytedance.ies.abmock

interface SettingsListener {
    fun onSettingsChanged() {}
}

class SettingsManager private constructor() {
    private val values = HashMap<Class<*>, Any?>()
    private val listeners = ArrayList<SettingsListener>()

    @Synchronized
    fun getValue(settingsClass: Class<*>): Any? = values[settingsClass]

    fun setValue(settingsClass: Class<*>, value: Any?) {
        synchronized(this) { values[settingsClass] = value }
        ArrayList(listeners).forEach { it.onSettingsChanged() }
    }

    @Synchronized
    fun addListener(listener: SettingsListener) {
        listeners.add(listener)
    }

    companion object {
        private val instance = SettingsManager()

        @JvmStatic
        fun getInstance(): SettingsManager = instance
    }
}
