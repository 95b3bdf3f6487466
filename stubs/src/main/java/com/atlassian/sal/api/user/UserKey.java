// Stand-in for SAL's user key: the key's text.
package com.atlassian.sal.api.user;

public final class UserKey {

    private final String stringValue;

    public UserKey(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
