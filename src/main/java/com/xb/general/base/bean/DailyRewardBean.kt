/*
 * Wraps a single non-null SpinItem; equality and copy follow that item.
 */
package com.xb.general.base.bean

data class DailyRewardBean(
    val item: SpinItem
)
