package com.talrabex.common.ui.actionsheet.menu

/**
 * 菜单项的基本数据
 */
interface MenuItem
