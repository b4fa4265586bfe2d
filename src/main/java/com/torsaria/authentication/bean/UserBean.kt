/*
 * Holds one user record; every field has a default, so an empty instance is valid, and only the
 * last four fields can be reassigned.
 */
package com.torsaria.authentication.bean

data class UserBean(
        val uid : String = "",
        val is_first_login : Int = 0,
        val secret: Secret? = null,
        var account: Account? = null,
        var coin: CoinInfo? = null,
        var referral: Referral? = null,
        var logined: Boolean = false
)
