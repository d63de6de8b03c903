package com.talrabex.common.arch.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** The regions and language the device reports. */
object LocaleUtil {
    fun getLocale(): Locale = Locale.getDefault()

    /** The region of the device's locale. */
    fun getSysRegion(context: Context): String = RegionUtils.getRegion(context)

    /** The region of the SIM's network, upper case; "" without one. */
    fun getCarrierRegion(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso.orEmpty().uppercase()

    /** The carrier's region where there is one, else the locale's. */
    fun getRegion(context: Context): String = getCarrierRegion(context).ifEmpty { getSysRegion(context) }
}
