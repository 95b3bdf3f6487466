// Stand-in for the analytics library's client: logs each event with its properties instead of
// sending it, and tells whether analytics is on.
package com.ralnero.analytics.confluence;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsService {

    private static final Logger LOG = LoggerFactory.getLogger(AnalyticsService.class);

    private final boolean analyticsEnabled;

    public AnalyticsService(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public boolean isAnalyticsEnabled(String pluginKey) {
        return analyticsEnabled;
    }

    public void sendTracking(String eventName, Map<String, Object> properties, EventData eventData) {
        LOG.info("tracking {} {}", eventName, properties);
    }

    public void sendIdentification(Map<String, Object> properties, EventData eventData) {
        LOG.info("identification {}", properties);
    }
}
