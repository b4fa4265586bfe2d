/*
 * Declares the fixed ARGB colours used by the themes and widgets, where the first byte of each hex
 * value is alpha.
 */
package com.xb.general.widget.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

/**
 * The alpha byte 0xB3 is 179 of 255, about 70% opacity, so this black is translucent, unlike the
 * others here, which use 0xFF.
 */
val black70 = Color(0xB3000000)
val black1C = Color(0xFF1C1C1C)
val black24 = Color(0xFF242424)
val black1E = Color(0xFF1E1E1E)
val black35 = Color(0xFF353535)
val gray88 = Color(0xFF888888)
val gray68 = Color(0xFF686868)
val grayB7 = Color(0xFFB7B7B7)
val grayF6 = Color(0xFFF6F6F6)
val Gray66 = Color(0xFF666666)
val grayC1 = Color(0xFFC1C1C1)
val white100 = Color(0xFFFFFFFF)
val White40 = Color(0xFFF4F4F4)

val blue1 = Color(0xFF0D89F0)
val blue2 = Color(0xFF1C87EA)

val orange1 = Color(0xFFF4752E)
