/*
 * Keeps one ApiServiceHolder for the process, built on the first getService call.
 */
package app.callbacks

import app.service.ApiServiceHolder

/**
 * Service持有者
 */
object ServiceHolder {

  @JvmField
  val TAG: String = this::class.java.name

  /** service惰性持有 */
  private val serviceLazy by lazy {
    // Kotlin's default lazy runs this once.
    ApiServiceHolder()
  }

  /** 获取service */
  fun getService(): ApiServiceHolder = serviceLazy
}
