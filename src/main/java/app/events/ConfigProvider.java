/*
 * Supplies a SchedulerConfig through the Provider interface: get returns the wrapped object when
 * it is a SchedulerConfig, and SchedulerConfig.DEFAULT for anything else, including null, because
 * instanceof is false for null.
 */
package app.events;

import provider.Provider;
import scheduler.SchedulerConfig;

/**
 * Two roles: as the transport's provider it supplies the SchedulerConfig it was built with (the
 * default when built with anything else); as the ad web view's load listener it holds the
 * future (db0) that the page load completes.
 */
public final class ConfigProvider implements Provider<SchedulerConfig> {
    public final Object first;

    public ConfigProvider(Object first) {
        this.first = first;
    }

    @Override
    public SchedulerConfig get() {
        return first instanceof SchedulerConfig ? (SchedulerConfig) first : SchedulerConfig.DEFAULT;
    }
}
