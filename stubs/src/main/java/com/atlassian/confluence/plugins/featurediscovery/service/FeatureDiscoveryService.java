// Stand-in for Confluence's feature discovery: tells whether a plug-in's feature is still new.
package com.atlassian.confluence.plugins.featurediscovery.service;

import com.atlassian.confluence.util.TimePeriod;

public interface FeatureDiscoveryService {

    boolean isNew(String pluginKey, String featureKey, TimePeriod timePeriod);
}
