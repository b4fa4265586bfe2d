/*
 * Builds the Material shape set that SmartTheme passes to MaterialTheme, and adds one extra
 * rounded shape.
 */
package com.xb.general.widget.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)

/**
 * This shape is not part of Shapes, so callers must pass it in directly.
 */
val shape12 = RoundedCornerShape(12.dp)
