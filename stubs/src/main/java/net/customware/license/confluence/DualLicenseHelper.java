// Stand-in for the licence library's switch between UPM and legacy licensing: logs which licence
// configuration is in force. It grants no licence.
package net.customware.license.confluence;

import com.atlassian.plugin.PluginAccessor;
import com.atlassian.upm.api.license.PluginLicenseManager;

import de.schlichtherle.license.LicenseManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DualLicenseHelper {

    private static final Logger LOG = LoggerFactory.getLogger(DualLicenseHelper.class);

    public static void displayAtlassianLicenseConf(PluginAccessor pluginAccessor,
            PluginLicenseManager pluginLicenseManager, LicenseManager licenseManager, String pluginKey) {
        LOG.info("{}: {} licence configuration", pluginKey,
                pluginLicenseManager.getLicense().isPresent() ? "UPM" : "legacy");
    }
}
