/*
 * Holds an Int count and an optional bonus that may be null.
 */
package com.xb.general.base.bean

data class Chance(
    val rewardedVideo: Int,
    val rewardedVideoBonus: RewardedVideoBonus?
)
