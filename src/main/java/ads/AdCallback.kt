package ads

/**
 * Events of one ad wrapper: a wrapper's SDK listener forwards each SDK event to one of these.
 */
abstract class AdCallback {
    abstract fun onAdClicked()

    abstract fun onAdClosed()

    /**
     * The rewarded video was watched to its end.
     */
    abstract fun onAdComplete()

    /**
     * A load finished with an ad ready to show.
     */
    abstract fun onAdFilled()

    abstract fun onAdLoadFailed()

    abstract fun onAdShowError()

    abstract fun onAdImpression()
}
