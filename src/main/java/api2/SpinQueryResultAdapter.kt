/*
 * Wraps a SpinQueryBean callback as a Function1, so each invoke forwards the bean to onResult.
 */
package api2

import com.xb.general.base.bean.SpinQueryBean

internal class SpinQueryResultAdapter(
    val onResult: (SpinQueryBean) -> Unit
): Function1<SpinQueryBean, Unit> {
    override fun invoke(bean: SpinQueryBean) {
        onResult(bean)
    }
}
