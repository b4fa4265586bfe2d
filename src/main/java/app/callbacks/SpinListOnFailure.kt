package app.callbacks

/** 抽奖列表 onComplete 回调 */
internal class SpinListOnComplete(
  private val action: () -> Unit
) : () -> Unit {
  /**
   * Runs the supplied action on each call, with no added state or checks.
   */
  override fun invoke() {
    action()
  }
}
