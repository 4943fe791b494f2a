/*
 * Models one task keyed by an integer id, with mutable state set after construction. Equality,
 * hashing and toString use only the id, and toJson serializes it with Gson.
 */
package com.alledor.draw.ui.main.bean

import com.google.gson.Gson

data class TaskBean(
    var id: Int
){
    var type:Int = 0
    var param:GenerateParam? = null
    var url:String? = null
    var status: String = "generating"
    var imageId:String? = ""
    var styleName:String? = ""
    /**
     * Tasks with the same id are equal even when status, url or param differ, so sets and maps
     * keep only one per id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskBean) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "TaskBean(id=$id)"
    }
}

/**
 * Each call creates a new default Gson.
 */
fun TaskBean.toJson(): String {
    val gson = Gson()
    return gson.toJson(this)
}
