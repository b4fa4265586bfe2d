/*
 * Copies display fields from a UserBean's account into private fields, taking the id from
 * DeviceState, not the bean.
 */
package com.torsaria.authentication.web

import com.torsaria.authentication.bean.UserBean
import app.auth.DeviceState

class WebUser {
    private var id:String = ""
    private var gender:String? = null
    private var phone: String? = null
    private var facebookLogined = false
    private var avatar: String? = null
    private var nickname: String? = null

    fun transformUser(userBean: UserBean){
        try {
            avatar = userBean.account?.avatar
            gender = userBean.account?.gender
            nickname = userBean.account?.nickname
            phone = userBean.account?.mobilePhone
            // Only an account value of 1 counts; a missing account gives false.
            facebookLogined = userBean.account?.facebookLogined == 1
            id = DeviceState.getUid()
        }catch (exception:Exception){
            exception.printStackTrace()
        }
    }

}
