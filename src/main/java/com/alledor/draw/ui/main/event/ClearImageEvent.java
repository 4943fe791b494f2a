/*
 * An empty type with no fields, so only its class carries meaning.
 */
package com.alledor.draw.ui.main.event;

public final class ClearImageEvent {
}
