/*
 * Groups three string values, each nullable, so any may be absent.
 */
package com.xb.general.base.bean

data class RewardVideoUnit(val rewardedVideoAdflyHigh: String?, val rewardedVideoAdflyBase: String?, val rewardedVideoMax: String?)
