/*
 * Carries a status code with progress and maxProgress; no range between them is enforced here.
 */
package com.xb.general.base.bean

data class DailyIncProgressBean(
    val status: Int,
    val progress: Int,
    val maxProgress: Int
)
