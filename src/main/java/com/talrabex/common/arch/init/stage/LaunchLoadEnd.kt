/*
 * Empty singleton implementing InitStage; it holds no data and defines no methods.
 */
package com.talrabex.common.arch.init.stage

import com.talrabex.common.init.InitStage

object LaunchLoadEnd : InitStage
