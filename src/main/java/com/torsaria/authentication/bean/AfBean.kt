/*
 * Pairs a source with optional attribution parameters, defaulting to an empty string and null.
 */
package com.torsaria.authentication.bean

data class AfBean(
    val source: String? = "",
    val attribution: AttrParam? = null
)
