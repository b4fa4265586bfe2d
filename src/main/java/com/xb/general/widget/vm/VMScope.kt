/*
 * Marks a field with a scope name that stays readable at runtime.
 */
package com.xb.general.widget.vm

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD

@Target(FIELD)
@Retention(RUNTIME)
annotation class VMScope(val scopeName: String)
