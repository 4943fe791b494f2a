/*
 * Holds an image URL, prompt, style and type for one item, both serializable and parcelable;
 * priority defaults to "0" and checked to false.
 */
package com.alledor.draw.ui.main.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class InspirationsItemBean(
    var id: String,
    var imgUrl: String,
    var priority: String = "0",
    var prompt: String,
    var styleId: String,
    var styleName: String,
    var type: String,
    var checked: Boolean = false,
) : Parcelable
