/*
 * Coin balance values: Double fields default to 0.0 and String fields to null, so text can be
 * missing while numbers are set.
 */
package com.torsaria.authentication.bean

data class CoinInfo(
    val balance: Double = 0.0,
    val balanceText: String? = null,
    val balanceUnit:String? = null,
    val sumIn: Double = 0.0,
    val sumInText: String? = null,
    val sumOut: Double = 0.0,
    val todayBalance: Double = 0.0,
    val todayBalanceText: String? = null,
    val todayIn: Double = 0.0,
    val todayOut: Double = 0.0,
    val balanceCurrencyText: String? = null
)
