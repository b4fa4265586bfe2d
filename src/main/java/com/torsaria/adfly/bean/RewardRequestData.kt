/*
 * Serializable reward request: callback URL and info, optional origin fields, and adType
 * defaulting to all.
 */
package com.torsaria.adfly.bean

import java.io.Serializable

data class RewardRequestData(
    val callbackUrl: String,
    val callbackInfo: String,
    val from: String = "",
    val source:String = "",
    val placement: String = "",
    val adType: String = "all"
) : Serializable
