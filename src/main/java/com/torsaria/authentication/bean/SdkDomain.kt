/*
 * Pairs a required base string with an adfly value, typed Any, which cannot be null.
 */
package com.torsaria.authentication.bean

data class SdkDomain(
    val base: String,
    val adfly: Any
)
