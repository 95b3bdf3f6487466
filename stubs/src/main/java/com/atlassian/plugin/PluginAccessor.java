// Stand-in for the plug-in system's accessor of installed plug-ins: only handed on here.
package com.atlassian.plugin;

public interface PluginAccessor {
}
