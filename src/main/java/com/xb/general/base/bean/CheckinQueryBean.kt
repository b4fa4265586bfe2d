/*
 * Groups today's check-in flag, day counters and a list of coin/status entries.
 */
package com.xb.general.base.bean

data class CheckinQueryBean(
    val todayCheckined: Boolean,
    val todayCheckinDay: Int,
    val continueCheckinDay: Int,
    val taskList: List<CoinStatus>
)
