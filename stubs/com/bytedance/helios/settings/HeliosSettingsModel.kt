// Stand-in for the Helios privacy SDK's missing core (not served): its settings model, with defaults.
package com.bytedance.helios.settings

import com.bytedance.helios.api.config.AbstractSettingsModel

class HeliosSettingsModel : AbstractSettingsModel()
