package ads

/**
 * What the caller of RewardVideoCenter.showRewardAd hears about the rewarded ad it asked for.
 */
interface RewardAdListener {
    fun onAdClicked()

    fun onAdComplete()

    fun onAdShowed()

    fun onAdShowedError()

    fun onAdClosed()
}
