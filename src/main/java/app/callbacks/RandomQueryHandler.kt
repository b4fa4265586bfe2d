/*
 * Wraps a lambda as a Function1 class that forwards each RandomQueryBean to it unchanged.
 */
package app.callbacks

import com.xb.general.base.bean.RandomQueryBean

class RandomQueryHandler(val onRandomQuery: (RandomQueryBean) -> Unit) : Function1<RandomQueryBean, Unit> {
    override fun invoke(query: RandomQueryBean) {
        onRandomQuery.invoke(query)
    }
}
