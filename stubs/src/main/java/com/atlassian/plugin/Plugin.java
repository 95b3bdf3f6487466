// Stand-in for a plug-in of the plug-in system: its key.
package com.atlassian.plugin;

public interface Plugin {

    String getKey();
}
