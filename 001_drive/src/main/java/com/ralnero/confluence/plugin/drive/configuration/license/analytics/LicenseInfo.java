/*
 * Asks the license manager for the current plugin license on every call and turns it into
 * analytics data: a two-entry property map and an event name for a newly started license. Both
 * methods use isEvaluation, which treats a missing license as not an evaluation.
 */
package com.ralnero.confluence.plugin.drive.configuration.license.analytics;

import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Describes the plugin's current license for analytics.
 */
@Component
public class LicenseInfo {

	private static final String EVALUATION_STARTED = "googledrive.license.evaluation.started";
	private static final String COMMERCIAL_STARTED = "googledrive.license.commercial.started";

	private final PluginLicenseManager pluginLicenseManager;

	@Autowired
	public LicenseInfo(final PluginLicenseManager pluginLicenseManager) {
		this.pluginLicenseManager = pluginLicenseManager;
	}

	public Map<String, Object> getLicenseInfoForAnalytics() {
		final Optional<PluginLicense> license = pluginLicenseManager.getLicense();
		// With no license the immutable map is {licensed=false, evaluation=false}, which is what
		// the install tracking in DrivePluginTest expects.
		return ImmutableMap.of("licensed", license.isPresent(), "evaluation", isEvaluation(license));
	}

	public String getLicenseStartedByType() {
		// A missing license also counts as non-evaluation here, so it gets the commercial event
		// name.
		return isEvaluation(pluginLicenseManager.getLicense()) ? EVALUATION_STARTED : COMMERCIAL_STARTED;
	}

	private static boolean isEvaluation(Optional<PluginLicense> license) {
		return license.map(PluginLicense::isEvaluation).orElse(false);
	}
}
