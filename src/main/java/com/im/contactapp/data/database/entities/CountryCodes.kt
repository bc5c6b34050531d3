/*
 * Bundles a country's name, dial code and code as three plain strings.
 */
package com.im.contactapp.data.database.entities

data class CountryCodes(
    val name: String,
    val dial_code: String,
    val code: String
)
