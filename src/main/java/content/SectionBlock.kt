/*
 * Splits an untyped ApiResultWrapper into callbacks: a success value goes to onSection unchanged,
 * and a failure calls onError without passing error details.
 */
package content

import app.net2.ApiResultWrapper

class SectionBlock(
    private val onSection: (Any) -> Unit,
    private val onError: () -> Unit,
) : (ApiResultWrapper<Any>) -> Unit {

    override fun invoke(wrapper: ApiResultWrapper<Any>) {
        wrapper.onSuccess {
            onSection(it)
        }
        wrapper.onFailure {
            onError()
        }
    }
}
