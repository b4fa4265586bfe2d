/*
 * Pairs two required, non-null strings, cashout and invite, with no defaults.
 */
package com.torsaria.authentication.bean

data class GeneralPages(
    val cashout: String,
    val invite: String
)
