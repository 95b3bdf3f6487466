// Stand-in for the plug-in system's event of a plug-in upgraded.
package com.atlassian.plugin.event.events;

import com.atlassian.plugin.Plugin;

public class PluginUpgradedEvent {

    private final Plugin plugin;

    public PluginUpgradedEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
