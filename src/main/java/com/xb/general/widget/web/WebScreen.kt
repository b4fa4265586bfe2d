/*
 * Wraps an existing Android View for Compose and stretches it to fill its space. A null view
 * renders nothing.
 */
package com.xb.general.widget.web

import android.view.View
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun SdkWebScreen(modifier: Modifier = Modifier, view: View?) {
    if (view != null)
        // The factory returns the given instance instead of building a new one, so creating and
        // destroying the view stay with the caller.
        AndroidView(
            factory = {
                view
            },
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight()
        )
}
