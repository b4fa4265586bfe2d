/*
 * Shows a spinner in the centre of all available space. Its colour follows the surrounding theme,
 * so inside SmartTheme it is Purple500 in light mode and Purple200 in dark mode.
 */
package com.xb.general.widget.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 全屏加载控件
 * */
@Composable
fun FullLoadingScreen() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The order of the modifiers matters. First the padding adds 8dp above and below. Then the
        // indicator is given a slot that is as wide as the parent and 40dp tall. Finally
        // wrapContentWidth lets it take its own width and centres it in that slot. In all it takes
        // 56dp of height, and the Box centres it vertically.
        CircularProgressIndicator(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp)
                .fillMaxWidth()
                .height(40.dp)
                .wrapContentWidth(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.primary,
        )
    }
}
