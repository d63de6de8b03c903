/*
 * Fixes ImpressionManager to ImpressionGroup and passes capacity straight through; the tracker
 * uses 64.
 */
package com.talrabex.common.tea.impression

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager

class BoundedImpressionManager(capacity: Int) : ImpressionManager<ImpressionGroup>(capacity)
