/*
 * Event holding a single boolean flag, set at construction and changeable later through its
 * setter.
 */
package com.alledor.draw.ui.main.event;

public final class SubscribeSuccessEvent {

    /** 是否订阅成功 */
    private boolean success;

    /** 是否订阅成功 */
    public final boolean getSuccess() {
        return success;
    }

    /** 是否订阅成功 */
    public final void setSuccess(boolean data) {
        success = data;
    }

    public SubscribeSuccessEvent(boolean success) {
        this.success = success;
    }
}
