package androidx.navigation

/** A fragment that stays shown when the back stack is restored. */
interface NoHideFragment
