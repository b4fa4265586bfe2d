/*
 * Holds the PNG file names of the icons used across the UI as compile-time constants, grouped into
 * general, login and sharing icons.
 */
package com.xb.general.widget.ui.res

/**
 * 项目统一图标
 * */
object Mipmap {
    // 通用
    const val ic_back = "ic_back.png"
    const val ic_close = "ic_close.png"


    // ==================登录相关======================
    const val ic_login_fb = "ic_login_fb.png" // facebook
    /**
     * The constant name and the file name differ here, so anything that matches on the file must
     * use "ic_login_gg.png", not the constant's name.
     */
    const val ic_login_google = "ic_login_gg.png" // google
    const val ic_login_mobile = "ic_login_mb.png" // mobile phone

    // ==================分享相关======================
    const val ic_facebook = "ic_facebook.png" // facebook
    const val ic_messenger = "ic_messenger.png" // messenger
    const val ic_telegram = "ic_telegram.png" // telegram
    const val ic_whatsapp = "ic_whatsapp.png" // whatsapp
    const val ic_instagram = "ic_instagram.png" // instagram
    const val ic_line = "ic_line.png" // line
    const val ic_other = "ic_other.png" // other
}
