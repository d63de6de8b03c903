/*
 * Keeps TB state in the private launch_config key-value file through one store, created lazily on
 * first use. markTbShown sets the shown flag and records the completion time, so isFirstRequest
 * can only be true after it. Genre and language selections are saved as lists, read back through a
 * Gson TypeToken, and removed when set to null.
 */
package com.talrabex.biz.tb.config

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.arch.net.ServerTimeSynchronizer

object TbConfig {
  private const val FILE_LAUNCH_CONFIG = "launch_config"
  private const val KEY_HAS_TB_SHOWN = "KEY_HAS_TB_SHOWN"
  private const val KEY_TB_GENRES_SELECTED = "key_tb_genres_selected"
  private const val KEY_TB_LANGS_SELECTED = "key_tb_langs_selected"
  private const val KEY_TB_HAS_FIRST_REQUEST = "key_tb_has_first_request"
  private const val KEY_TB_COMPLETE_TIME = "key_tb_complete_time"

  fun markTbShown() {
    kvStore.putBoolean(KEY_HAS_TB_SHOWN, true)
    recordCompleteTime()
  }

  fun isTbShown(): Boolean = kvStore.getBoolean(KEY_HAS_TB_SHOWN, false)

  fun setSelectedGenres(genres: List<Int>?) {
    if (genres == null) {
      kvStore.remove(KEY_TB_GENRES_SELECTED)
    } else {
      kvStore.putObject(KEY_TB_GENRES_SELECTED, genres)
    }
  }

  fun getSelectedGenres(): List<Int>? {
    return kvStore.getObject(KEY_TB_GENRES_SELECTED, object : TypeToken<List<Int>>() {}.type, null)
  }

  fun setSelectedLangs(langs: List<String>?) {
    if (langs == null) {
      kvStore.remove(KEY_TB_LANGS_SELECTED)
    } else {
      kvStore.putObject(KEY_TB_LANGS_SELECTED, langs)
    }
  }

  fun getSelectedLangs(): List<String>? {
    return kvStore.getObject(KEY_TB_LANGS_SELECTED, object : TypeToken<List<String>>() {}.type, null)
  }

  /**
   * A missing flag defaults to true, so the first request counts until clearFirstRequest writes
   * false. Before markTbShown this always returns false.
   */
  fun isFirstRequest(): Boolean {
    // TB已展示且首次请求标记尚未清除
    return isTbShown() && kvStore.getBoolean(
      KEY_TB_HAS_FIRST_REQUEST,
      true
    )
  }

  fun clearFirstRequest() {
    kvStore.putBoolean(KEY_TB_HAS_FIRST_REQUEST, false)
  }

  /**
   * TB完成时刻
   */
  fun getCompleteTime(): Long {
    // Returns 0 when markTbShown has never run.
    return kvStore.getLong(KEY_TB_COMPLETE_TIME, 0)
  }

  private fun recordCompleteTime() {
    // Division by 1000 truncates, so a server time of 1700000000123 is stored as 1700000000.
    val time = ServerTimeSynchronizer.getServerTime() / 1000
    kvStore.putLong(KEY_TB_COMPLETE_TIME, time)
  }

  private val kvStore by lazy {
    KvStorageImpl(
      FILE_LAUNCH_CONFIG,
      Context.MODE_PRIVATE
    )
  }
}
