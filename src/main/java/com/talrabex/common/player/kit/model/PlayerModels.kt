/*
 * Declares an empty class with an empty companion object that extension functions can target.
 */
package com.talrabex.common.player.kit.model

class PlayerModels {

    companion object
}
