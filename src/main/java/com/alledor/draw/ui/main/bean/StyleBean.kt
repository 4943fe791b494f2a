/*
 * A kotlinx-serializable style entry whose flags and priority are strings, and whose checked
 * defaults to false.
 */
package com.alledor.draw.ui.main.bean

import kotlinx.serialization.Serializable

@Serializable
data class StyleBean(
    var displayName: String,
    var enable: String,
    var iconUrl: String,
    var id: String,
    var payerOnly: String,
    var priority: String = "0",
    var checked: Boolean = false
)
