package com.torsaria.support.net

import app.net2.ErrorCode

/**
 * One server answer `{code, message, user_msg, data}`, read by Gson with
 * LOWER_CASE_WITH_UNDERSCORES (so user_msg lands in userMsg). A code of 0 is a business success.
 * The subclasses in app.net2 sort a finished call into success, empty, failure and error.
 */
open class ApiResponse<T>(
    open val data: T? = null,
    open val code: Int? = null,
    open val message: String? = null,
    open val userMsg: String? = null,
    open val httpError: ErrorCode? = null,
    // Not part of the JSON; transient keeps Gson from reflecting into Throwable.
    @Transient private val throwable: Throwable? = null
) {
    val isSuccess: Boolean
        get() = throwable == null && code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = 0
    }
}
