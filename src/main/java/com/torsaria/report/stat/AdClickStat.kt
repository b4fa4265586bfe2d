/*
 * Labels the shared ad report info as an "ad_click" event, timestamped at construction.
 */
package com.torsaria.report.stat

/**
 * des: 当广告被点击时触发
 */
class AdClickStat(reportInfo: AdStatReportInfo): AdStat() {
    val event: String = "ad_click"

    val data = reportInfo
}
