/*
 * Describes one item with four required strings, an integer amount and a bonus that may be null.
 */
package com.xb.general.base.bean

data class SpinItem(val type: String,val name: String, val icon: String, val desc: String, val amount: Int, val rewardedVideoBonus: RewardedVideoBonus?)
