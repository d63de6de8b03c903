/*
 * Holds an optional ServiceLogger and the default sub-module prefix that Loggable uses.
 */
package com.talrabex.common.service.base.api

import com.talrabex.common.service.base.ServiceLogger

 class LoggerConfig(val logger: ServiceLogger?,val subModule:String)
