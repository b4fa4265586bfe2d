/*
 * Holds the English text for every UI label, title and error tip as compile-time constants,
 * grouped into general, login, phone binding, sharing, phone change and error sections. Because
 * each is a const val, its text is copied into the code that uses it when that code is compiled.
 */
package com.xb.general.widget.ui.res

/**
 * 项目统一字符串
 * */
object Strings{
    // 通用
    const val confirm = "Confirm"
    /**
     * Changing any value here only takes effect in code that is compiled again against this
     * object.
     */
    const val send = "Send"
    const val bind = "Bind"
    const val close = "Close"
    const val next_step = "Next Step"

    // ==================登录相关======================
    // 登录页
    const val LOGIN_TITLE = "LOG IN"
    const val LOGIN_SUB_TITLE = "Please log in to continue"
    const val login_in = "Log in"
    const val login_Facebook = "Facebook"
    const val login_Google = "Google"
    const val login_Mobile = "Mobile Phone"

    // 绑定手机号
    const val bind_mobile_title = "Bind Phone"
    const val bind_mobile_subtitle = "Please bind to continue"


    // 获取验证码失败
    const val get_code_failed = "Get verification code failed"
    // 没有安装该应用
    const val not_install_tip = "You have not installed this application"


    // 手机登录
    const val login_mobile_title = "Log in by Phone"

    // 输入验证码
    const val login_verify_title = "Enter verification code"
    /**
     * The value ends with a space so the caller can append the destination directly, e.g. this
     * text plus "12345" reads "...verification code to 12345".
     */
    const val login_verify_subtitle = "We just send a verification code to "

    // ==================分享相关======================
    // Others
    const val share_others = "Share to Others"

    // Facebook
    const val share_facebook = "Share to Facebook"

    // Messenger
    const val share_messenger = "Share to Messenger"

    // Telegram
    const val share_telegram = "Share to Telegram"

    // WhatsApp
    const val share_whatsapp = "Share to WhatsApp"

    // Instagram
    const val share_instagram = "Share to Instagram"

    // Line
    const val share_line = "Share to Line"



    // =====================修改手机==================
    // 修改手机
    const val modify_mobile_subtitle = "Please input your old mobile"

    // 新手机
    const val modify_new_mobile_subtitle = "Please input your new mobile"


    // =================错误提示===================
    const val mobile_error_tip = "Please input valid mobile phone"

}
