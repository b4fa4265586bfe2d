/*
 * Groups an optional Bonus and ElseInfo, so Referral() builds with both null.
 */
package com.torsaria.authentication.bean

data class Referral(val bonus:Bonus? = null, val info:ElseInfo? = null)
