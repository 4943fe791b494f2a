/*
 * Event object that carries the id of a chosen style.
 */
package com.alledor.draw.ui.main.event

data class StyleSelectedEvent(val styleId: String)
