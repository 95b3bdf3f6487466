// Stand-in for Confluence's content entity: only its id is used here.
package com.atlassian.confluence.core;

public class ContentEntityObject {

    private final long id;

    public ContentEntityObject(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
