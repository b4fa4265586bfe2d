/*
 * Describes one language entry; only description may be null, and every field must be passed.
 */
package com.torsaria.authentication.bean

data class LanguageItem(
    val id: String,
    val title: String,
    val description: String?,
    val language: String
)
