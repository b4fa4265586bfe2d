/*
 * Holds one nullable string field, so readers must handle null.
 */
package com.xb.general.base.bean

data class FloatIconUnit(
    val floatIconAdflyHome: String?
)
