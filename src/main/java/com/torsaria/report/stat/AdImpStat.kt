/*
 * Labels the ad report info as an "ad_imp" event under module "stat_ad".
 */
package com.torsaria.report.stat

/**
 * des: 当广告被展示时触发
 */
class AdImpStat(reportInfo: AdStatReportInfo) : AdStat() {
    val event: String = "ad_imp"
    val data = reportInfo
}
