/*
 * Only the first two values must be given; the last three default to an empty string but still
 * accept null.
 */
package com.xb.general.base.bean

data class RewardedVideoBonus(val callbackUrl: String?, val callbackInfo: String?, val from: String? = "",val source: String? = "",val placement:String? = "")
