/*
 * Stores, in preferences, when a verification code was last sent.
 */
package com.xb.general.widget.cache

import app.ads.PrefProperty

object CacheLocalData {
  /**
   * 验证码10分钟有效
   */
  var lastSendVerifyCode: Long by PrefProperty("lastSendVerifyCode", 0L)

  /**
   * Ten minutes in milliseconds: 10 × 60 × 1000.
   */
  const val DURATION_TEN_MINUTES = 600000L
}
