/*
 * Singleton sharing a Boolean flow; with no replay, late collectors miss earlier values.
 */
package com.xb.xbplatform

import kotlinx.coroutines.flow.MutableSharedFlow

object XbLocalDataSource{

    var testState = MutableSharedFlow<Boolean>()
}
