/*
 * Builds a screen top bar: a 44dp row holding a tappable back icon, an optional caller-supplied
 * title slot and a trailing flexible spacer, followed by a thin gray divider. Title is a centered
 * bold text meant to fill that slot. onBackClick runs only when the icon is tapped, and the bar
 * keeps no state of its own.
 */
package com.xb.general.widget.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.xb.general.widget.ui.theme.black35
import com.xb.general.widget.ui.theme.grayC1

@Composable
fun Title(title: String) {
    // Inside TitleBar's row, fillMaxSize takes the width left after the 40dp icon and the 12dp
    // spacer. The 40dp end padding then pulls the text center back, so it lands about 6dp right of
    // the bar's center ((52 - 40) / 2).
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, top = 0.dp, end = 40.dp, bottom = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text       = title,
            color      = black35,
            fontSize   = 16.sp,
            fontWeight = FontWeight.W700,
        )
    }
}

@Composable
fun TitleBar(title: (@Composable () -> Unit)? = null, onBackClick: () -> Unit) {
    Column(
        modifier            = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 2.dp),
            verticalAlignment   = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The 40dp size and clickable together make the whole icon box the tap target for
            // onBackClick.
            ImageDirectScreen(
                Modifier.size(20.dp * 2).clickable { onBackClick() },
                "ic_back.png",
            )
            Spacer(modifier = Modifier.width(12.dp))
            // With no title, the back icon stands alone and the weighted spacer takes the rest of
            // the row.
            if (title != null) {
                title()
            }
            // Weighted children are measured last, so a title that fills the remaining width, such
            // as Title, leaves this spacer at zero width.
            Spacer(modifier = Modifier.weight(1f))
        }
        // A full-width 0.4dp divider drawn below the 44dp row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.4.dp)
                .background(color = grayC1)
        )
    }
}
