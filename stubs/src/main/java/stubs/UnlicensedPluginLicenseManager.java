// Stand-in for UPM's licence access on a host where the plug-in has no licence.
package stubs;

import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;

import java.util.Optional;

public class UnlicensedPluginLicenseManager implements PluginLicenseManager {

    @Override
    public Optional<PluginLicense> getLicense() {
        return Optional.empty();
    }
}
