package app.callbacks

/** 每日进度 onComplete 回调 */
internal class DailyIncProgressOnComplete(
  private val action: () -> Unit
) : () -> Unit {
  /**
   * Runs the supplied action on each call, with no added state or checks.
   */
  override fun invoke() {
    action()
  }
}
