/*
 * Carries a type and a bonus value text; both may be null but must be passed.
 */
package com.torsaria.authentication.bean

data class GuideConfig(val type: String?, val bonusValueText: String?)
