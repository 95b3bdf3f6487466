// Stand-in for the user type of Confluence's user library: nothing here reads its members.
package com.atlassian.user;

public interface User {
}
