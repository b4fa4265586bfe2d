/*
 * Draws a full-width Material login button with a chosen background colour, defaulting to blue1.
 * Inside it, a row shows a small circular icon, looked up by ImageScreen from the icon string,
 * then a single-line white label. Both sit at the left edge.
 */
package com.xb.general.widget.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.xb.general.widget.ui.theme.blue1
import com.xb.general.widget.ui.theme.white100
import com.xb.general.widget.ui.widget.ImageScreen

/**
 * 登入按鈕
 * @param icon String 按鈕的圖示當作logo
 * @param text String 按鈕的文字
 * @param color Color 按鈕的背景顏色
 * @param onClick Function0<Unit> 按鈕事件觸發
 */
@Composable
fun LoginButton(icon: String,
                text: String,
                color: Color = blue1,
                onClick: () -> Unit = {}) {
    // Multiplying an Int by 1.dp uses the imported times operator, so this is a 4.dp corner
    // radius. Other sizes below use the same pattern.
    val shape = RoundedCornerShape(4 * 1.dp)
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 20 * 1.dp, bottom = 12 * 1.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color,
        )
    ) {
        // Start arrangement and the trailing weighted Spacer keep the icon and label at the left
        // whatever the button width.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            ImageScreen(
                key = icon,
                modifier = Modifier
                    .padding(start = 30 * 1.dp, top = 5 * 1.dp, bottom = 5 * 1.dp)
                    .size(24.dp)
                    .clip(CircleShape)
            )

            // With maxLines 1, softWrap false and Ellipsis, a long label is cut with an ellipsis
            // rather than wrapping, so the button height stays fixed.
            Text(text = text, maxLines = 1,
                modifier = Modifier.padding(start = 40 * 1.dp),
                color = white100,
                fontSize = 16 * 1.sp,
                fontWeight = FontWeight.W700,
                overflow = TextOverflow.Ellipsis,
                softWrap = false)

            // Weight 1f makes the Spacer take all the leftover row width.
            Spacer(modifier = Modifier.weight(1f))
        }

    }
}
