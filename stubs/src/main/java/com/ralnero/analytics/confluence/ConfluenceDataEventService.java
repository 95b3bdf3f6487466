// Stand-in for the analytics library's common event data: the licence info and the plug-in key.
package com.ralnero.analytics.confluence;

import java.util.HashMap;
import java.util.Map;

public class ConfluenceDataEventService {

    public Map<String, Object> getEventData(Map<String, Object> licenseInfo, String pluginKey) {
        Map<String, Object> eventData = new HashMap<>(licenseInfo);
        eventData.put("plugin_key", pluginKey);
        return eventData;
    }
}
