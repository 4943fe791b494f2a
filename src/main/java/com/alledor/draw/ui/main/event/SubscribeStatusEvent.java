/*
 * An empty type with no fields, so only its class signals anything.
 */
package com.alledor.draw.ui.main.event;

public final class SubscribeStatusEvent {
}
