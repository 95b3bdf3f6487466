// Stand-in for Confluence's event of a plug-in uninstalled.
package com.atlassian.confluence.event.events.plugin;

public class PluginUninstallEvent extends PluginEvent {

    public PluginUninstallEvent(String pluginKey) {
        super(pluginKey);
    }
}
