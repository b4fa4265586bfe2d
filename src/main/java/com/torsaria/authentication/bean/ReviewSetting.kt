/*
 * Wraps readingBonus, which defaults to -1 when no value is passed.
 */
package com.torsaria.authentication.bean

data class ReviewSetting(val readingBonus: Int = -1)
