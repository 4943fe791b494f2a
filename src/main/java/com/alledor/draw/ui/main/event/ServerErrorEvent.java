/*
 * An empty type with no fields; its class alone carries meaning.
 */
package com.alledor.draw.ui.main.event;

public final class ServerErrorEvent {
}
