package ads

/**
 * Ad kinds BaseAdWrapper.create builds a wrapper for. The name is what ad stats report as adType.
 */
enum class AdType {
    ADFLY_REWARD,
    AD_FLY_NATIVE,
    MAX_MREC,
    MAX_BANNER,
    MAX_REWARD,
    MAX_INTERSTITIAL,
    AD_FLY_INTERESTING
}
