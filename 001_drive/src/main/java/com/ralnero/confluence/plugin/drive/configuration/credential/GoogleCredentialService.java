package com.ralnero.confluence.plugin.drive.configuration.credential;

/**
 * Keeps the Google credentials that the admin configures for the plugin.
 */
public interface GoogleCredentialService {

    void saveGoogleCredential(String clientId, String clientSecret, String apiKey);

    void revokeGoogleCredential();

    String getClientId();

    String getClientSecret();

    String getApiKey();
}
