/*
 * Integer bonus counters, each defaulting to zero when omitted.
 */
package com.torsaria.authentication.bean

data class Bonus(
    val trainee_count: Int = 0,
    val bonusCnt: Int = 0,
    val bonusSum: Int = 0,
    val bonusMax: Int = 0,
    val updatedTs: Int = 0
)
