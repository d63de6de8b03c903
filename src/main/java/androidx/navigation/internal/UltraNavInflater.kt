package androidx.navigation.internal

import android.content.Context
import androidx.navigation.xcommon.NavigatorProvider

/** The graph inflater of UltraNavController. */
class UltraNavInflater(context: Context, navigatorProvider: NavigatorProvider) :
    androidx.navigation.xruntime.c(context, navigatorProvider)
