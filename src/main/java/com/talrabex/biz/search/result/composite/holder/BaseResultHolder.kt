/*
 * Common base class for composite result view holders, built on ItemViewHolder.
 */
package com.talrabex.biz.search.result.composite.holder

import android.view.View

import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class BaseResultHolder(itemView: View) : ItemViewHolder(itemView)
