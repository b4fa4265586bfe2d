package app.callbacks

/** 每日奖励 onComplete 回调 */
internal class DailyRewardOnComplete(
  private val action: () -> Unit
) : () -> Unit {
  /**
   * Runs the supplied action on each call, with no added state or checks.
   */
  override fun invoke() {
    action()
  }
}
