/*
 * Wraps one nullable string for the landing-page slot, referenced from GeneralBean.
 */
package com.xb.general.base.bean

data class LandingPageUnit(
    val landingPageAdfly: String?
)
