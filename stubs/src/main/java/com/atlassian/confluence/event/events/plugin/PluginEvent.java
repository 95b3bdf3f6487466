// Stand-in for Confluence's plug-in events: the key of the plug-in they are about.
package com.atlassian.confluence.event.events.plugin;

public class PluginEvent {

    private final String pluginKey;

    public PluginEvent(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public String getPluginKey() {
        return pluginKey;
    }
}
