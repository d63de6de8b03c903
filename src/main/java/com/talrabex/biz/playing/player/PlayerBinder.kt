/*
 * Binder that hands the PlayerService instance to whatever binds to it.
 */
package com.talrabex.biz.playing.player

import android.os.Binder

class PlayerBinder(val service: PlayerService) : Binder() {

}
