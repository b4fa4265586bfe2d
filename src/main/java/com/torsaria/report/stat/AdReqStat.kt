package com.torsaria.report.stat

/**
 * des: 每当发起 广告 加载 时 触发
 */
class AdReqStat(reportInfo: AdStatReportInfo) : AdStat() {
    /**
     * Request event name; reqTime and cost are vars, settable after construction.
     */
    val event: String = "ad_request"
    val data = reportInfo
}
