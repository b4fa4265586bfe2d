/*
 * Success result holding any payload, with code fixed to SUCCESS; toString omits code.
 */
package com.xb.xbplatform

data class SuccessResponse(val data: Any? = null) {

    val code: ActionCode = ActionCode.SUCCESS

    override fun toString(): String {
        return StringBuilder().append("SuccessResponse").append("(data=").append(data).append(')').toString()
    }
}
