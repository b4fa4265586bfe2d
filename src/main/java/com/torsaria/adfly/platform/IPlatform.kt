/*
 * Defines platform start-up, where callBack defaults to a no-op when omitted.
 */
package com.torsaria.adfly.platform

import android.content.Context

interface IPlatform {
    fun init(context: Context, callBack: () -> Unit = {})

}
