// Stand-in for Confluence's event of a plug-in installed.
package com.atlassian.confluence.event.events.plugin;

public class PluginInstallEvent extends PluginEvent {

    public PluginInstallEvent(String pluginKey) {
        super(pluginKey);
    }
}
