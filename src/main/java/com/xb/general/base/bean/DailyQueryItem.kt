/*
 * One daily entry: display texts and logos, an Int list of amounts, status, progress against
 * maxProgress, and an optional reward item.
 */
package com.xb.general.base.bean

data class DailyQueryItem(
    val name: String,
    val title: String,
    val summary: String,
    val logo: String,
    val description: String,
    val descriptionLogo: String,
    val amount: List<Int>,
    val status: Int,
    val progress: Int,
    val maxProgress: Int,
    val rewardItem: SpinItem?
)
