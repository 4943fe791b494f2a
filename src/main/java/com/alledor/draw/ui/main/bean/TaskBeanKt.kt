@file:JvmName("TaskBeanKt")

package com.alledor.draw.ui.main.bean

import com.google.gson.Gson

/**
 * Each call creates a new default Gson.
 */
fun TaskBean.toJson(): String {
    val gson = Gson()
    return gson.toJson(this)
}
