package com.talrabex.common.arch.widget.radio

import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.arch.net.entity.url.CropRect136x90Builder

/**
 * [formatIconUrl] 使用格式构建器生成电台封面地址
 */
fun Radio.formatIconUrl() =
    iconUrl.getFormatUri(CropRect136x90Builder())
