/*
 * Login methods keyed by name; getValue matches case-insensitively, returning null when none
 * match.
 */
package com.xb.general.widget.login

enum class LoginType(val type: String)
{
    Facebook("facebook"),
    Google("google"),
    Mobile("mobile_phone");

    companion object
    {
        fun getValue(type: String): LoginType? = values().firstOrNull { it.type.equals(type, true) }
    }
}
