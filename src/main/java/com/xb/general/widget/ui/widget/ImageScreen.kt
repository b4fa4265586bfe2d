/*
 * Draws an image loaded from app assets by key as a Compose Image, optionally mirrored for
 * right-to-left locales. ImageDirectScreen picks the mirroring from the default locale and passes
 * the modifier on to ImageScreen. ImageScreen loads the bitmap through AssetsUtil and wraps it in
 * a BitmapPainter for PainterImage.
 */
package com.xb.general.widget.ui.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.xb.general.widget.util.AssetsUtil
import java.util.Locale

@Composable
fun ImageDirectScreen(
    modifier: Modifier = Modifier,
    key: String,
    scale: ContentScale = ContentScale.Inside
) {
    // Mirror the image horizontally for right-to-left locales
    val newModifier = if (isRtl()) {
        // Rotating 180 degrees about the Y axis flips the drawn layer left to right without
        // changing its layout size.
        modifier.graphicsLayer(rotationY = 180f)
    } else modifier
    ImageScreen(newModifier, key, scale = scale)
}


@Composable
fun ImageScreen(
    modifier: Modifier = Modifier,
    key: String,
    scale: ContentScale = ContentScale.Inside,
    source: String? = "mipmap"
) {
    val context: Context = LocalContext.current
    // When the lookup returns null, no Image is emitted, so nothing is drawn and no space is
    // taken.
    val imageBitmap = AssetsUtil.getAssetsImageBitmap(context, key)
    if (imageBitmap != null) {
        PainterImage(modifier, BitmapPainter(imageBitmap), scale)
    }
}


@Composable
private fun PainterImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    scale: ContentScale = ContentScale.Inside
) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = scale
    )
}


private fun isRtl(): Boolean {
    // This reads the default locale when called, not the Compose LayoutDirection.
    val directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
    return directionality == View.LAYOUT_DIRECTION_RTL
}
