/*
 * Wraps one nullable string for the popup-banner slot, referenced by GeneralBean.
 */
package com.xb.general.base.bean

data class PopupBannerUnit(
    val popupBannerAdfly: String?
)
