/*
 * A kotlinx-serializable holder for a single filename string.
 */
package com.alledor.draw.ui.main.bean

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageBean(
    var filename: String
)
