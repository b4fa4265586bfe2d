/*
 * Creates each requested ViewModel reflectively through its public no-argument constructor.
 */
package com.xb.general.widget.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VMFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.newInstance()
    }
}
