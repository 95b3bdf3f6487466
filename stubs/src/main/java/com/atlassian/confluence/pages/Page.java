// Stand-in for a Confluence page: content with a body in storage format.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

public class Page extends ContentEntityObject {

    private final String bodyAsString;

    public Page(long id, String bodyAsString) {
        super(id);
        this.bodyAsString = bodyAsString;
    }

    public String getBodyAsString() {
        return bodyAsString;
    }
}
