/*
 * Failure result whose code is always FAIL; toString prints only the message.
 */
package com.xb.xbplatform

data class FailResponse(val msg: String? = null) {

    val code: ActionCode = ActionCode.FAIL

    override fun toString(): String {

        return StringBuilder().append("FailResponse").append("(msg=").append(msg).append(')').toString()
    }
}
