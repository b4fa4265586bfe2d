/*
 * Wraps a nullable list of daily items, so null and empty are distinct cases.
 */
package com.xb.general.base.bean

data class DailyQueryBean(
    val items: List<DailyQueryItem>?
)
