/*
 * Contract for sending named tracking events and identification calls to analytics.
 */
package com.ralnero.confluence.plugin.drive.listener;

import java.util.Map;

public interface AnalyticsEventService {

    void sendTracking(String eventName, Map<String, Object> properties);

    void sendIdentification();
}
