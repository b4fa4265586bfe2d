/*
 * Pairs a reward code with optional VideoRewardBean data, which is null by default.
 */
package com.xb.xbplatform.reward

import com.torsaria.authentication.bean.VideoRewardBean

data class XbRewardResponse (
    val code : XbRewardCode,
    val data : VideoRewardBean? = null )
