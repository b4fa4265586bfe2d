package com.xb.general.widget.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * One VMStore per scope name of @VMScope. VMStore removes its entry when the last host registered
 * with it is destroyed.
 */
internal val vMStores = HashMap<String, VMStore>()

/**
 * Fills each field of this host that carries @VMScope with the ViewModel of that scope. Hosts that
 * name the same scope get the same instance, kept until the last of them is destroyed. Calling it
 * again (e.g. on recomposition) hands out the same instances.
 */
fun LifecycleOwner.injectViewModel() {
    javaClass.declaredFields.forEach { field ->
        val scope = field.getAnnotation(VMScope::class.java) ?: return@forEach
        val store = vMStores.getOrPut(scope.scopeName) { VMStore() }
        store.register(this)
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(store, VMFactory()).get(field.type as Class<ViewModel>)
        field.isAccessible = true
        field.set(this, viewModel)
    }
}
