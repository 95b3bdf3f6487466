package com.ralnero.confluence.plugin.drive.configuration.license.factory;

import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultKeyStoreParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;

import java.util.prefs.Preferences;

import org.springframework.stereotype.Component;

/**
 * Builds the manager of the plugin's legacy licenses.
 */
@Component
public class LicenseManagerFactory {

	private static final String PLUGIN_KEY = "net.customware.confluence.plugin.googledrive";
	/**
	 * The public key store is looked up on the classpath. It is not shipped with this build, so a
	 * legacy license never verifies here.
	 */
	private static final String PUBLIC_KEY_STORE = "/license/publicCerts.store";

	public LicenseManager build() {
		// The store and cipher passwords are not part of this build either. The constructor that
		// takes the parameters rejects a missing password, so they are handed over on request.
		final LicenseParam licenseParam = new DefaultLicenseParam(PLUGIN_KEY,
				Preferences.userNodeForPackage(LicenseManagerFactory.class),
				new DefaultKeyStoreParam(LicenseManagerFactory.class, PUBLIC_KEY_STORE, PLUGIN_KEY, null, null),
				new DefaultCipherParam(null));
		return new LicenseManager() {
			@Override
			public synchronized LicenseParam getLicenseParam() {
				return licenseParam;
			}
		};
	}
}
