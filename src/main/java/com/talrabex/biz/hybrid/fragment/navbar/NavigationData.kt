/*
 * Optional title and colour overrides; setNavigationData skips any field left null.
 */
package com.talrabex.biz.hybrid.fragment.navbar

data class NavigationData(
    val title: String? = null,
    val titleColor: Int? = null,
    val backgroundColor: Int? = null
)
