/*
 * Pairs an enable flag with an integer nextRewardTs value; both are required.
 */
package com.xb.general.base.bean

data class RandomQueryBean(
    val enable: Boolean,
    val nextRewardTs: Int
)
