/*
 * Pairs an enable flag with an integer expiredTs value; neither field is nullable.
 */
package com.xb.general.base.bean

data class LoginQueryBean(
    val enable: Boolean,
    val expiredTs: Int
)
