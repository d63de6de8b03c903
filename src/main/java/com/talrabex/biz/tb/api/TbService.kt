/*
 * Gives read access to the stored TB state and a way to clear its first-request flag.
 */
package com.talrabex.biz.tb.api

interface TbService {
    fun getSelectedGenres(): List<Int>?
    fun getSelectedLangs(): List<String>?
    fun isTbShown(): Boolean
    fun isFirstRequest(): Boolean
    fun clearFirstRequest()
    fun getCompleteTime(): Long
}
