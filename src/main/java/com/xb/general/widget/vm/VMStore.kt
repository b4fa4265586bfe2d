/*
 * Owns a lazily created ViewModelStore shared by the lifecycle owners registered with it. register
 * attaches a destroy observer to each distinct owner. When the last registered owner is destroyed,
 * the store's ViewModels are cleared and this instance is removed from vMStores.
 */
package com.xb.general.widget.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel存储器
 */
class VMStore : ViewModelStoreOwner {

    internal var vmStore : ViewModelStore ?= null

    private val bindTargets: MutableList<LifecycleOwner> = mutableListOf()

    override val viewModelStore: ViewModelStore
        get() {
        // The store is created on first access.
        if (vmStore == null) {
            vmStore = ViewModelStore()
        }
        return vmStore!!
    }


    fun register(host: LifecycleOwner) {
        // Duplicate registrations are ignored, so each host gets exactly one observer.
        if (!bindTargets.contains(host)) {
            bindTargets.add(host)
            host.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer detaches itself and drops the host, so a destroyed host is
                        // no longer referenced.
                        host.lifecycle.removeObserver(this)
                        bindTargets.remove(host)
                        if (bindTargets.isEmpty()) {
                            //所有注册的host生命周期都结束了，缓存清空
                            val store = vMStores.entries.firstOrNull { it.value == this@VMStore }
                            // The lookup matches by instance, since VMStore keeps default
                            // equality. If this instance is not found in vMStores, its ViewModels
                            // are not cleared.
                            if (store != null) {
                                vmStore?.clear()
                                vMStores.remove(store.key)
                            }
                        }
                    }
                }
            })
        }
    }
}
