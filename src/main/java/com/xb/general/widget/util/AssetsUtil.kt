/*
 * Loads an image from the app's assets under the mipmap folder as an Android Bitmap. It can also
 * return the image as a Compose ImageBitmap. The ImageBitmap variant calls the Bitmap loader and
 * wraps its result, so both return null when loading fails.
 */
package com.xb.general.widget.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import java.io.InputStream

/**
 * AssetsUtil
 */
object AssetsUtil {

    /**
     * 加载assets中图片为Bitmap
     * @param context Context
     * @param name String
     * @return Bitmap?
     */
    fun getAssetsBitmap(context: Context, name: String): Bitmap? {
        var image: Bitmap? = null
        val am: android.content.res.AssetManager = context.assets
        try {
            // The name is a path relative to mipmap/, so "bg.png" opens "mipmap/bg.png".
            val `is`: InputStream = am.open("mipmap/${name}")
            // use closes the stream after decoding, and decodeStream yields null when the data is
            // not a decodable image.
            image = `is`.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            // A missing asset throws here, is printed, and leaves the result null.
            e.printStackTrace()
        }
        return image
    }

    /**
     * 加载assets中图片为ImageBitmap
     * @param context Context
     * @param name String
     * @return ImageBitmap?
     */
    fun getAssetsImageBitmap(context: Context, name: String): ImageBitmap? {
        val assetsBitmap: Bitmap? = getAssetsBitmap(context, name)
        return assetsBitmap?.let {
            it.asImageBitmap()
        }
    }
}
