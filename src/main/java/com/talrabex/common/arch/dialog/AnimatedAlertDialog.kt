package com.talrabex.common.arch.dialog

import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * The alert-dialog part a page adds as a component (the explore tab does, last); nothing hands it
 * a dialog to show, so it only follows the page's lifecycle.
 */
class AnimatedAlertDialog : FragmentComponent
