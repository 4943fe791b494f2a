/*
 * Carries a generation request, including the prompt, style, optional image id and weight,
 * priority and ratio, so Android can pass it between components in a Parcel. Parcel data is read
 * back by position, so writeToParcel and createFromParcel must handle the fields in the same
 * order.
 */
package com.alledor.draw.ui.main.bean

import android.os.Parcel
import android.os.Parcelable

data class GenerateParam(
    var prompt: String,
    var style: String,
    var style_id: String,
    var img_file_id: String = "",
    var img_weight: Double = 0.8,
    var priority: Int = 10,
    var ratio: String = "1:1"
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenerateParam> = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * The fields are written in constructor order. A new field must be added at the same position
     * in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(prompt)
        out.writeString(style)
        out.writeString(style_id)
        out.writeString(img_file_id)
        out.writeDouble(img_weight)
        out.writeInt(priority)
        out.writeString(ratio)
    }

    class Creator : Parcelable.Creator<GenerateParam> {
        /**
         * The first four strings are asserted non-null, so a null in any of them throws. Only
         * ratio falls back, to "1:1".
         */
        override fun createFromParcel(parcel: Parcel) = GenerateParam(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readInt(),
            // History saved before the ratio was sent has none.
            parcel.readString() ?: "1:1"
        )

        override fun newArray(size: Int): Array<GenerateParam?> = arrayOfNulls(size)
    }
}
