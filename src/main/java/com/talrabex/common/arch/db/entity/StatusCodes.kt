package com.talrabex.common.arch.db.entity

class StatusCodes {
    companion object {
        fun isCodeThirty(code: Int) : Boolean {
            return code == 30
        }

        fun isCodeTwenty(code: Int) : Boolean {
            return code == 20
        }

        /**
         * True only for 10, 20 and 30. Zero is not a known code.
         */
        fun isKnownCode(code: Int) : Boolean {
            return code == 10 || code == 20 || code == 30
        }

        fun isCodeZero(code: Int) : Boolean {
            return code == 0
        }
    }
}
