/*
 * A kotlinx-serializable pair of a task id and its status string.
 */
package com.alledor.draw.ui.main.bean

import kotlinx.serialization.Serializable

@Serializable
data class TaskStatusBean(
    var id:Int,
    var status:String
)
