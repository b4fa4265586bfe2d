/*
 * Attribution fields that default to empty strings but also accept null.
 */
package com.torsaria.authentication.bean

data class AttrParam(
    val agency: String? = "",
    val media_source: String? = "",
    val campaign: String? = "",
    val af_adset: String? = "",
    val af_ad: String? = ""
)
