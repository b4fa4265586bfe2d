package com.torsaria.report.stat

import app.auth.DeviceState

/**
 * des: 广告统计 基类
 */
abstract class AdStat {
    /**
     * 统计类型
     */
    val module: String = "stat_ad"

    /**
     * Read once when each stat object is constructed, in epoch milliseconds, so it keeps the
     * creation time even if reported later.
     */
    val ts: Long = System.currentTimeMillis()

    /**
     * 广告统计信息
     * @param position ad position
     * @param unitid ad unit id
     * @param adType ad type
     * @param reqID ad request id
     * @param source ad source, default: Max
     * @param adid google-adid
     */
    data class AdStatReportInfo(
        val position: String,
        val unitid: String,
        val adType: String? = "",
        var reqID: String? = "",
        val source:String = "Max",
        var cost: Long = 0,
        var reqTime: Long = 0,
        val adid: String = DeviceState.getGoogleId(),
        var fillId:String? = "",
        var form:String? = "",
        var placement:String? = "",
        var requestSource:String? = ""
    )
}
