package ads

/**
 * 高价AdFly奖励广告事件监听: the high AdFly rewarded unit is the ad InitializeTask keeps in
 * manager.interstitialAd, whose events InterstitialEventListener handles.
 */
typealias AdFlyHighRewardListener = InterstitialEventListener
