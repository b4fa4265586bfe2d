/*
 * Loads a network image through Coil's shared loader as a Bitmap scaled to fill the requested size
 * with rounded corners. It returns null for non-network URLs or on any failure.
 */
package app.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.webkit.URLUtil
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import kotlin.coroutines.cancellation.CancellationException

object ImageFetcher {
    suspend fun loadBitmap(context: Context, image: String, width: Int, height: Int): Bitmap? {
        return try {
            if (!URLUtil.isNetworkUrl(image)) {
                return null
            }
            val request = ImageRequest.Builder(context)
                .data(image)
                .allowHardware(false)
                .size(width, height)
                .scale(Scale.FILL)
                .transformations(RoundedCornersTransformation())
                .build()
            val loader = Coil.imageLoader(context)
            // An error result or a non-bitmap drawable makes a cast throw ClassCastException,
            // which ends in null below.
            val drawable = (loader.execute(request) as SuccessResult).drawable
            (drawable as BitmapDrawable).bitmap
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of receiving null.
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
