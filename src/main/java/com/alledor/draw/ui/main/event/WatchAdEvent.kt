/*
 * Event object that carries only an integer type value.
 */
package com.alledor.draw.ui.main.event

data class WatchAdEvent(val type: Int)
