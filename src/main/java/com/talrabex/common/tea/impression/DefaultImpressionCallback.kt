/*
 * An empty ImpressionGroup; each tracker passes one instance to every binding.
 */
package com.talrabex.common.tea.impression

import com.bytedance.article.common.impression.ImpressionGroup

class DefaultImpressionCallback : ImpressionGroup
