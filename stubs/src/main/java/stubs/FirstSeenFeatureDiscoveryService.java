// Stand-in for Confluence's feature discovery: remembers when each feature was first asked about,
// and calls it new for the given period after that.
package stubs;

import com.atlassian.confluence.plugins.featurediscovery.service.FeatureDiscoveryService;
import com.atlassian.confluence.util.TimePeriod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirstSeenFeatureDiscoveryService implements FeatureDiscoveryService {

    private final Map<String, Long> firstSeen = new ConcurrentHashMap<>();

    @Override
    public boolean isNew(String pluginKey, String featureKey, TimePeriod timePeriod) {
        long now = System.currentTimeMillis();
        return now - firstSeen.computeIfAbsent(pluginKey + ":" + featureKey, key -> now) < timePeriod.toMillis();
    }
}
