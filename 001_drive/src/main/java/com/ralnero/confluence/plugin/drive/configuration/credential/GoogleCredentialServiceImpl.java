/*
 * Persists the admin-entered Google client ID, client secret and API key as three separate entries
 * in the global plugin settings, and reads each one back on demand. Every method gets the global
 * settings object again through settings(), so nothing is cached and a read always sees the latest
 * write or removal.
 */
package com.ralnero.confluence.plugin.drive.configuration.credential;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stores the credentials in the global plugin settings, under keys prefixed with the plugin key.
 */
@Component
public class GoogleCredentialServiceImpl implements GoogleCredentialService {

    /**
     * All three keys share this prefix, so changing it leaves credentials stored under the old
     * keys unreachable.
     */
    private static final String PREFIX = "net.customware.confluence.plugin.googledrive.";
    private static final String CLIENT_ID = PREFIX + "clientId";
    private static final String CLIENT_SECRET = PREFIX + "clientSecret";
    private static final String API_KEY = PREFIX + "apiKey";

    private final PluginSettingsFactory pluginSettingsFactory;

    @Autowired
    public GoogleCredentialServiceImpl(PluginSettingsFactory pluginSettingsFactory) {
        this.pluginSettingsFactory = pluginSettingsFactory;
    }

    private PluginSettings settings() {
        return pluginSettingsFactory.createGlobalSettings();
    }

    @Override
    public void saveGoogleCredential(String clientId, String clientSecret, String apiKey) {
        // Values are written as given, with no blank check, so any validation has to happen before
        // this call.
        PluginSettings settings = settings();
        settings.put(CLIENT_ID, clientId);
        settings.put(CLIENT_SECRET, clientSecret);
        settings.put(API_KEY, apiKey);
    }

    @Override
    public void revokeGoogleCredential() {
        PluginSettings settings = settings();
        settings.remove(CLIENT_ID);
        settings.remove(CLIENT_SECRET);
        settings.remove(API_KEY);
    }

    @Override
    public String getClientId() {
        // The cast relies on only strings being stored under these keys; after a revoke the entry
        // is absent and the getter returns null.
        return (String) settings().get(CLIENT_ID);
    }

    @Override
    public String getClientSecret() {
        return (String) settings().get(CLIENT_SECRET);
    }

    @Override
    public String getApiKey() {
        return (String) settings().get(API_KEY);
    }
}
