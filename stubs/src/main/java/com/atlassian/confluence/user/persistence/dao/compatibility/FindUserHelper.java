// Stand-in for Confluence's user lookup: finds users by name in a directory kept in memory, which
// the caller fills with addUser.
package com.atlassian.confluence.user.persistence.dao.compatibility;

import com.atlassian.confluence.user.ConfluenceUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FindUserHelper {

    private static final Map<String, ConfluenceUser> USERS = new ConcurrentHashMap<>();

    public static void addUser(String username, ConfluenceUser user) {
        USERS.put(username, user);
    }

    public static ConfluenceUser getUserByUsername(String username) {
        return username == null ? null : USERS.get(username);
    }
}
