/*
 * Wraps one BoostLang so the shared item adapter can list it.
 */
package com.talrabex.biz.tb.language

import com.talrabex.common.arch.net.entity.BoostLang
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class LanguageItem(internal val boostLang: BoostLang) : AdapterItem(0)
