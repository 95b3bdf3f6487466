// Stand-in for UPM's licence events: the key of the plug-in whose licence changed.
package com.atlassian.upm.api.license.event;

public class PluginLicenseEvent {

    private final String pluginKey;

    public PluginLicenseEvent(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public String getPluginKey() {
        return pluginKey;
    }
}
