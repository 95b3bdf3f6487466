// Stand-in for UPM's access to the plug-in's licence.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;

import java.util.Optional;

public interface PluginLicenseManager {

    Optional<PluginLicense> getLicense();
}
