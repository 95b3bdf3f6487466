// Stand-in for UPM's event of a plug-in licence added.
package com.atlassian.upm.api.license.event;

public class PluginLicenseAddedEvent extends PluginLicenseEvent {

    public PluginLicenseAddedEvent(String pluginKey) {
        super(pluginKey);
    }
}
