/*
 * Immutable app settings holder; only the guide config and the language list may be null, so
 * callers must handle their absence.
 */
package com.torsaria.authentication.bean

data class AppSettings(
    val topnewsDomain: String,
    val sspHost: String,
    val reviewing: Boolean,
    val reviewings: ReviewSetting,
    val callingCode: String,//区号
    val sdkDomain: SdkDomain,//SDK域名
    val loginMethods: List<String>,// 支持的login方式,可能是多个
    val shareChannels: List<String>,
    val generalPages: GeneralPages, // 通用链接
    val newbieGuideNative: GuideConfig?,//新手指导数据
    val languages: List<LanguageItem>?
)
