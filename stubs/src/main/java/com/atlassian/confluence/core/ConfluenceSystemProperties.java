// Stand-in for Confluence's system properties: dev mode is the system property atlassian.dev.mode.
package com.atlassian.confluence.core;

public final class ConfluenceSystemProperties {

    public static boolean isDevMode() {
        return Boolean.getBoolean("atlassian.dev.mode");
    }
}
