/*
 * Holds one nullable string for the interstitial slot, carried by GeneralBean.
 */
package com.xb.general.base.bean

data class InterstitialUnit(
    val interstitialMax: String?
)
