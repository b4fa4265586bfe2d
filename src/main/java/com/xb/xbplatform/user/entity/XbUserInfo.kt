/*
 * Collects the profile fields shown for a user, namely nickname, avatar, invite code and text, and
 * coin info, taken from a UserBean.
 */
package com.xb.xbplatform.user.entity

import com.torsaria.authentication.bean.CoinInfo
import com.torsaria.authentication.bean.UserBean

data class XbUserInfo(
    var nickName: String? = null,
    var avatar: String? = null,
    var inviteCode: String? = null,
    var inviteText: String? = null ,
    var coin: CoinInfo? = null,
) {
    /**
     * Overwrites all five fields of this instance and returns it. A missing account or referral
     * leaves the matching fields null.
     */
    fun wrapData(user: UserBean): XbUserInfo {
        nickName = user.account?.nickname
        avatar = user.account?.avatar
        inviteCode = user.referral?.info?.inviteCode
        inviteText = user.referral?.info?.inviteText
        coin = user.coin
        return this
    }
}
