/*
 * Holds one reward's integer id and value plus four text fields, none of which may be null.
 */
package com.xb.general.base.bean

data class RewardBean(val bonusId: Int,val bonusValue: Int,val bonusUnit: String,val bonusText: String,val currencyText: String,val redirectTo: String)
