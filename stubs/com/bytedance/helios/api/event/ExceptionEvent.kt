// Stand-in for the Helios privacy SDK's missing core (not served): the name some detectors import for ExceptionEvent.
package com.bytedance.helios.api.event

typealias ExceptionEvent = com.bytedance.helios.api.exception.ExceptionEvent
