package com.xb.general.base.bean

/**
 *  全局相关
 */


data class GeneralBean(
    val adUnitIdsFloatIcon: FloatIconUnit?,
    val adUnitIdsRewardedVideo: RewardVideoUnit?,
    val adUnitIdsInterstitial: InterstitialUnit?,
    val adUnitIdsPopupBanner: PopupBannerUnit?,
    val adUnitIdsLandingPage: LandingPageUnit?,
)
