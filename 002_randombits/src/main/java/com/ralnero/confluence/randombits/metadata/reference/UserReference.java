/*
 * Identifies a user by user key, which alone decides equality and hashing. A reference can be
 * built from a ConfluenceUser, a UserKey, or a username resolved to a key at construction time,
 * and the username is kept only in that last case.
 */
package com.ralnero.confluence.randombits.metadata.reference;

import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.persistence.dao.compatibility.FindUserHelper;
import com.atlassian.sal.api.user.UserKey;
import com.atlassian.user.User;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A reference to a user, based on their user key.
 */
public class UserReference implements Reference<User> {

    private static final long serialVersionUID = 1934030029425758042L;

    private String username;

    private String userKey;

    protected UserReference() {
    }

    public UserReference(ConfluenceUser user) {
        this(user.getKey());
    }

    @Deprecated
    public UserReference(String username) {
        this.username = username;
        // If no user matches the name, userKey stays null and only the username is kept.
        this.userKey = getUserKeyFromUsername(username);
    }

    public UserReference(UserKey userKey) {
        this.userKey = userKey.toString();
    }

    private String getUserKeyFromUsername(String username) {
        ConfluenceUser user = FindUserHelper.getUserByUsername(username);
        return null != user ? user.getKey().getStringValue() : null;
    }

    @Deprecated
    public String getUsername() {
        return this.username;
    }

    public String getUserKey() {
        return this.userKey;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof UserReference) {
            UserReference uo = (UserReference) obj;
            // StringUtils.equals treats two nulls as equal, so references whose keys are both null
            // match regardless of their usernames.
            return StringUtils.equals(userKey, uo.userKey);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(userKey).toHashCode();
    }

    @Override
    public String toString() {
        StringBuilder r = new StringBuilder("user: ");
        // Prefers the key, falls back to the username, then to the literal null; a key of abc
        // yields user: abc.
        if (null == this.userKey) {
            if (null != username) {
                r.append(username);
            } else {
                r.append("null");
            }
        } else {
            r.append(this.userKey);
        }
        return r.toString();
    }
}
