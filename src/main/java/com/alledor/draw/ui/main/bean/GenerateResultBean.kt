/*
 * Holds a generation result, with its id, its status string and a list of URLs, and can be decoded
 * through kotlinx.serialization.
 */
package com.alledor.draw.ui.main.bean

import kotlinx.serialization.Serializable

@Serializable
data class GenerateResultBean(var id: Int,var status: String,var urls: ArrayList<String>)
