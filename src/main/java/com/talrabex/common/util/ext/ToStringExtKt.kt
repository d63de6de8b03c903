package com.talrabex.common.util.ext
