/*
 * Invokes the wrapped action on failure; DailyRewardBuilder registers it there.
 */
package app.callbacks

/** 每日奖励 onFailure 回调 */
internal class DailyRewardOnFailure(
  private val action: () -> Unit
) : () -> Unit {
  override fun invoke() {
    action()
  }
}
