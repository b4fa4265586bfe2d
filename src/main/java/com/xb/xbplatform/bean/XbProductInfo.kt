/*
 * Pairs a product string with a country code as plain value data.
 */
package com.xb.xbplatform.bean

data class XbProductInfo(
    val product: String,
    val countryCode : String
)
