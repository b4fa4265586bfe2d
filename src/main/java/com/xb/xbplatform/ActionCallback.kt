/*
 * Receives an action's outcome; onFail defaults to a FailResponse with no message.
 */
package com.xb.xbplatform

interface ActionCallback {

    fun onSuccess(response: SuccessResponse)

    fun onFail(response: FailResponse = FailResponse())
}
