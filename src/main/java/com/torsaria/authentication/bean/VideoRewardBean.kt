/*
 * Holds four nullable reward strings, each defaulting to an empty string.
 */
package com.torsaria.authentication.bean

data class VideoRewardBean(
        val rewardedType: String? = "",
        val rewardedName: String? = "",
        val rewardedValue: String? = "",
        val rewardedText: String? = ""
)
