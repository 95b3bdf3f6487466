// Stand-in for SAL's plug-in settings store: global settings kept in memory, handed out by the
// store itself.
package stubs;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryPluginSettings implements PluginSettingsFactory, PluginSettings {

    private final Map<String, Object> settings = new ConcurrentHashMap<>();

    @Override
    public PluginSettings createGlobalSettings() {
        return this;
    }

    @Override
    public Object get(String key) {
        return settings.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return settings.put(key, value);
    }

    @Override
    public Object remove(String key) {
        return settings.remove(key);
    }
}
