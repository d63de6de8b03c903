package com.talrabex.common.arch.net.entity

interface ExtraInfo2 : BaseInfo
