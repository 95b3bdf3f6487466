/*
 * Collects a Google client ID, client secret and API key from a form and stores them. Submitted
 * values arrive through the setters, saveGoogleCredential validates them and passes them to
 * GoogleCredentialService, and revokeGoogleCredential asks the same service to revoke them. The
 * getters read from the service rather than from the submitted fields, so the page shows the
 * stored values. Each action method returns a result name that selects the next view.
 */
package com.ralnero.confluence.plugin.drive.configuration.credential;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.atlassian.xwork.ParameterSafe;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleCredentialConfigAction extends ConfluenceActionSupport {

    private static final Logger LOG = LoggerFactory.getLogger(GoogleCredentialConfigAction.class);

    public static final String VIEW = "view";
    public static final String ERROR = "error";
    public static final String SUCCESS = "success";

    private String clientId;
    private String clientSecret;
    private String apiKey;

    private boolean isSaved;

    private final GoogleCredentialService googleCredentialService;

    public GoogleCredentialConfigAction(GoogleCredentialService googleCredentialService) {
        this.googleCredentialService = googleCredentialService;
    }

    public String showGlobalKeyConfig() {
        return VIEW;
    }

    public String saveGoogleCredential() {
        LOG.debug("Saving Google credentials");
        // Cleared first so that a rejected submission never reports a save.
        isSaved = false;

        // Each field is checked on its own so that all missing values are reported together. For
        // example, a blank secret and a blank key give two field errors and the ERROR result.
        if (StringUtils.isBlank(clientId)) {
            addFieldError("clientId", "Client ID cannot be blank!");
        }

        if (StringUtils.isBlank(clientSecret)) {
            addFieldError("clientSecret", "Client Secret cannot be blank!");
        }

        if (StringUtils.isBlank(apiKey)) {
            addFieldError("apiKey", "API Key cannot be blank!");
        }

        if (hasErrors()) {
            return ERROR;
        }

        googleCredentialService.saveGoogleCredential(clientId, clientSecret, apiKey);
        isSaved = true;
        return SUCCESS;
    }

    /**
     * Needs no submitted fields and returns SUCCESS without any validation.
     */
    public String revokeGoogleCredential() {
        googleCredentialService.revokeGoogleCredential();
        return SUCCESS;
    }

    public String redirect() {
        return SUCCESS;
    }

    /**
     * Returns the stored value, not the one just submitted through setClientId.
     */
    public String getClientId() {
        return googleCredentialService.getClientId();
    }

    @ParameterSafe
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return googleCredentialService.getClientSecret();
    }

    @ParameterSafe
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getApiKey() {
        return googleCredentialService.getApiKey();
    }

    @ParameterSafe
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public boolean isSaved() {
        return isSaved;
    }
}
