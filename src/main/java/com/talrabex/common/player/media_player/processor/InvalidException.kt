/*
 * An unchecked exception. msg is kept as a field and is not passed on as the exception message.
 */
package com.talrabex.common.player.media_player.processor

class InvalidException(val msg: String) : RuntimeException()
