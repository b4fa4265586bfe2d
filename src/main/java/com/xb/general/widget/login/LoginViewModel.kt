package com.xb.general.widget.login

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import app.auth.DeviceState
import com.xb.general.widget.ui.theme.black24
import com.xb.general.widget.ui.theme.blue1
import com.xb.general.widget.ui.theme.orange1

class LoginViewModel : ViewModel()
{
    var loginList: MutableList<LoginType> = mutableListOf()

    init {
        DeviceState.getLoginMethods().forEach {
            // Unknown names are skipped. Order and duplicates from the login methods are kept.
            loginList.add(LoginType.getValue(it)?: return@forEach)
        }
        // An empty login-method list, or one with only unknown names, falls back to all three types in
        // declaration order.
        if(loginList.isEmpty())
            loginList = LoginType.values().toMutableList()
    }

    fun getLoginStyle(style: LoginType): Triple<String, String, Color>{
        var logo = ""
        var title = ""
        var color = blue1

        when(style)
        {
            LoginType.Facebook ->{logo="ic_login_fb.png"; title = "Facebook"; color = blue1}
            LoginType.Google ->{logo="ic_login_gg.png"; title = "Google"; color = orange1}
            LoginType.Mobile ->{logo="ic_login_mb.png"; title = "Mobile Phone"; color = black24}
        }
        // The order is title, logo, color, and every type sets all three.
        return Triple(title,logo,color)
    }
}
