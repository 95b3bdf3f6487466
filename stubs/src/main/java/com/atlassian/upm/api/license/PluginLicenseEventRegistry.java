// Stand-in for UPM's registry of listeners to a plug-in's licence events.
package com.atlassian.upm.api.license;

public interface PluginLicenseEventRegistry {

    void register(Object listener);

    void unregister(Object listener);
}
