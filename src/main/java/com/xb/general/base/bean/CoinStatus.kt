/*
 * Pairs a coin amount with an Int status code; no status values are defined here.
 */
package com.xb.general.base.bean

data class CoinStatus(
    val coin: Int,
    val status: Int
)
