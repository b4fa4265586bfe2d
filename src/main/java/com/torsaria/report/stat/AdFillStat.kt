/*
 * Labels the ad report info as an "ad_fill" event, timestamped when built.
 */
package com.torsaria.report.stat

/**
 * des: 当广告加载成功时触发
 */
class AdFillStat(reportInfo: AdStatReportInfo): AdStat() {
    val event: String = "ad_fill"
    val data = reportInfo
}
