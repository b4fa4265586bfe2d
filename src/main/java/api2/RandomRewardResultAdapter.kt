/*
 * Wraps a SpinBean callback as a Function1, passing each bean to onResult.
 */
package api2

import com.xb.general.base.bean.SpinBean

internal class RandomRewardResultAdapter(
    val onResult: (SpinBean) -> Unit
): Function1<SpinBean, Unit> {
    override fun invoke(bean: SpinBean) {
        onResult(bean)
    }
}
