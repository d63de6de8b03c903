package com.talrabex.common.arch.db.entity

class StatusCodes {
    companion object {
        fun isNoOperate(code: Int) : Boolean {
            return code == 30
        }

        fun isInvisible(code: Int) : Boolean {
            return code == 20
        }

        /**
         * True for 10, 20 and 30: each of them blocks playback. Zero is a normal track.
         */
        fun isUnPlayable(code: Int) : Boolean {
            return code == 10 || code == 20 || code == 30
        }

        fun isNormal(code: Int) : Boolean {
            return code == 0
        }
    }
}
