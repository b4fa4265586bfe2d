/*
 * Holds total, used and remain counts; nothing here enforces total equals used plus remain.
 */
package com.xb.general.base.bean

data class Draw(
    val total: Int,
    val used: Int,
    val remain: Int
)
