/*
 * An empty type with no fields; only its class is meaningful.
 */
package com.alledor.draw.ui.main.event;

public final class NetworkErrorEvent {
}
