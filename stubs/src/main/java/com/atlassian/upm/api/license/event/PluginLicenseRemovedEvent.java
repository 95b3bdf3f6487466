// Stand-in for UPM's event of a plug-in licence removed.
package com.atlassian.upm.api.license.event;

public class PluginLicenseRemovedEvent extends PluginLicenseEvent {

    public PluginLicenseRemovedEvent(String pluginKey) {
        super(pluginKey);
    }
}
