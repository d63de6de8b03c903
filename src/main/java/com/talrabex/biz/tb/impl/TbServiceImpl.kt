/*
 * A singleton TbService that sends every call on to TbConfig. It also adds setters for the genre
 * and language selections, which the interface does not declare.
 */
package com.talrabex.biz.tb.impl

import com.talrabex.biz.tb.api.TbService
import com.talrabex.biz.tb.config.TbConfig

object TbServiceImpl : TbService {
  fun setSelectedGenres(genres: List<Int>?) {
    TbConfig.setSelectedGenres(genres)
  }

  /**
   * Passing null removes the stored language list rather than saving an empty one.
   */
  fun setSelectedLangs(allCodes: List<String>?) {
    TbConfig.setSelectedLangs(allCodes)
  }

  override fun getSelectedGenres() = TbConfig.getSelectedGenres()
  override fun isFirstRequest() = TbConfig.isFirstRequest()
  override fun clearFirstRequest() = TbConfig.clearFirstRequest()
  override fun getCompleteTime() = TbConfig.getCompleteTime()

  override fun getSelectedLangs() = TbConfig.getSelectedLangs()

  override fun isTbShown() = TbConfig.isTbShown()
}
