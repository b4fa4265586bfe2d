/*
 * Fixed outcome tags stored in the code field of SuccessResponse and FailResponse.
 */
package com.xb.xbplatform

enum class ActionCode {
    SUCCESS,
    FAIL
}
