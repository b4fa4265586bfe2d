/*
 * Wraps a RandomQueryBean callback as a Function1, so each invoke forwards the bean to onResult.
 */
package api2

import com.xb.general.base.bean.RandomQueryBean

internal class RandomQueryResultAdapter(
    val onResult: (RandomQueryBean) -> Unit
): Function1<RandomQueryBean, Unit> {
    override fun invoke(bean: RandomQueryBean) {
        onResult(bean)
    }
}
