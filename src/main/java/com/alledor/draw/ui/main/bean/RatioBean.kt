/*
 * Holds a ratio string and a selection flag, unchecked by default.
 */
package com.alledor.draw.ui.main.bean

data class RatioBean(var ratio: String, var checked: Boolean = false)
