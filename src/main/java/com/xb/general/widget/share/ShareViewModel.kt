/*
 * Holds the platforms offered on the share screen and the label and icon file for each. The list
 * is built once at creation from DeviceState.shareChannels, and getTextAndIcon maps each platform
 * to its display pair.
 */
package com.xb.general.widget.share

import androidx.lifecycle.ViewModel
import app.auth.DeviceState
import app.share.Platform

class ShareViewModel : ViewModel(){
    var sharePlatforms = mutableListOf<Platform>()

    init {
        // Channels that Platform.find cannot resolve are dropped. If none resolve, every Platform
        // value is offered instead.
        sharePlatforms = DeviceState.shareChannels.mapNotNull { Platform.find(it) }.toMutableList()
        if(sharePlatforms.isEmpty()) {
            sharePlatforms = Platform.values().toMutableList()
        }
    }

    /**
     * Returns the label and the icon asset file name, in that order.
     */
    fun getTextAndIcon(platform: Platform): Pair<String, String> {
        return when(platform) {
            Platform.WhatsApp -> {
                Pair("Share to WhatsApp","ic_whatsapp.png")
            }
            Platform.Messenger -> {
                Pair("Share to Messenger","ic_messenger.png")
            }
            Platform.Line -> {
                Pair("Share to Line","ic_line.png")
            }
            Platform.Facebook -> {
                Pair("Share to Facebook","ic_facebook.png")
            }
            Platform.Telegram -> {
                Pair("Share to Telegram","ic_telegram.png")
            }
            Platform.Instagram -> {
                Pair("Share to Instagram","ic_instagram.png")
            }
            Platform.System -> {
                Pair("Share to Others","ic_other.png")
            }
            else -> Pair("","")
        }
    }

    fun share(platform: Platform){

    }
}
